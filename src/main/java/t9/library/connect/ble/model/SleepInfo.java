/*
 * Holds one sleep segment and renders it as a JDOM sleep element, with child elements for type,
 * index, start and end time, motion count and time sum.
 */
package t9.library.connect.ble.model;

import org.jdom2.Element;

public class SleepInfo {

	public int sleepType;
	public int sleepIndex;
	/**
	 * Not written by toElement.
	 */
	public int unusedIndex;
	public String startTime;
	public String endTime;
	public int motionCount;
	public int timeSum;

	/**
	 * Numbers are written as decimal text, and the time strings are copied as they are.
	 */
	public Element toElement() {
		Element element = new Element("sleep");
		element.addContent(new Element("sleeptype").setText(String.valueOf(this.sleepType)));
		element.addContent(new Element("sleepindex").setText(String.valueOf(this.sleepIndex)));
		element.addContent(new Element("starttime").setText(this.startTime));
		element.addContent(new Element("endtime").setText(this.endTime));
		element.addContent(new Element("motioncount").setText(String.valueOf(this.motionCount)));
		element.addContent(new Element("timesum").setText(String.valueOf(this.timeSum)));
		return element;
	}
}
