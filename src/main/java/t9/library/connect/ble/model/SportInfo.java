/*
 * Holds one activity record and renders it as a JDOM sport element, treating sport type 5 as
 * sleep. Sleep records carry the three sleep sums, a fixed step count of zero and any nested
 * SleepInfo entries. Other records get zeroed sleep sums, their step count and a farsum element.
 */
package t9.library.connect.ble.model;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class SportInfo {

	public int sportType;
	public int sportIndex;
	public int unusedSportIndex;
	public String startTime;
	public String endTime;
	public float carlsSum;
	public int timeSum;
	public int deepSleepSum;
	public int slowSleepSum;
	public int downSleepSum;
	public int stepCount;
	public float farSum;
	private List sleeps;

	/**
	 * Creates the list on first use so callers can add sleep segments without a null check.
	 */
	public List getSleeps() {
		if (this.sleeps == null)
			this.sleeps = new ArrayList();
		return this.sleeps;
	}

	public Element toElement() {
		Element element = new Element("sport");
		element.addContent(new Element("sporttype").setText(String.valueOf(this.sportType)));
		// issleep is derived from the type, 1 only for type 5, rather than stored.
		int issleep = this.sportType == 5 ? 1 : 0;
		element.addContent(new Element("issleep").setText(String.valueOf(issleep)));
		element.addContent(new Element("sportindex").setText(String.valueOf(this.sportIndex)));
		element.addContent(new Element("starttime").setText(this.startTime));
		element.addContent(new Element("endtime").setText(this.endTime));
		element.addContent(new Element("carlsum").setText(String.valueOf(this.carlsSum)));
		element.addContent(new Element("timesum").setText(String.valueOf(this.timeSum)));

		if (this.sportType == 5) {
			element.addContent(new Element("deepsleepsum").setText(String.valueOf(this.deepSleepSum)));
			element.addContent(new Element("slowsleepsum").setText(String.valueOf(this.slowSleepSum)));
			element.addContent(new Element("downsleepsum").setText(String.valueOf(this.downSleepSum)));
			element.addContent(new Element("stepcount").setText("0"));

			// Reads the field directly, so rendering never creates an empty list. With no segments
			// the sleeps element is left out entirely.
			int sleepSize = this.sleeps == null ? 0 : this.sleeps.size();
			if (sleepSize > 0) {
				Element sleepElement = new Element("sleeps");
				element.addContent(sleepElement);

				for (int i = 0; i < sleepSize; ++i) {
					// Every list entry must be a SleepInfo, or this cast throws
					// ClassCastException.
					SleepInfo sport = (SleepInfo) this.sleeps.get(i);
					sleepElement.addContent(sport.toElement());
				}

			}

		} else {
			element.addContent(new Element("deepsleepsum").setText("0"));
			element.addContent(new Element("slowsleepsum").setText("0"));
			element.addContent(new Element("downsleepsum").setText("0"));
			element.addContent(new Element("stepcount").setText(String.valueOf(this.stepCount)));
			element.addContent(new Element("farsum").setText(String.valueOf(this.farSum)));
		}
		return element;
	}
}
