package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jdom2.Element;

/**
 * One heart-rate reading: its time ("yyyy/MM/dd HH:mm:ss" from the band, "HH:mm:ss" from the
 * server), the rate in beats per minute and the server's reading id (DetId).
 */
public class HeartRate implements Parcelable {

	public String id;
	public String time;
	public int value;

	public HeartRate() {
	}

	public HeartRate(String time, int value) {
		this.time = time;
		this.value = value;
	}

	/**
	 * The read order matches writeToParcel: id, time, value.
	 */
	public HeartRate(Parcel parcel) {
		this.id = parcel.readString();
		this.time = parcel.readString();
		this.value = parcel.readInt();
	}

	public void setDetId(String id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLogTime(String time) {
		setTime(time);
	}

	public void setRate(int value) {
		this.value = value;
	}

	public void setHeart(int value) {
		setRate(value);
	}

	/**
	 * One child of the "HeartRates" upload: DetId (empty for a new reading), LogDate and Heart.
	 */
	public Element toElement() {
		Element element = new Element("HeartRate");
		element.addContent(new Element("DetId").setText(this.id == null ? "" : this.id));
		element.addContent(new Element("LogDate").setText(this.time));
		element.addContent(new Element("Heart").setText(String.valueOf(this.value)));
		return element;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.id);
		parcel.writeString(this.time);
		parcel.writeInt(this.value);
	}

	public static final Parcelable.Creator CREATOR = new HeartRateCreator();

}
