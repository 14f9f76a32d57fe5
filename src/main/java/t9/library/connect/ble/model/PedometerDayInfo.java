/*
 * Parcelable summary of one pedometer day: date, total steps, distance, calories, a start
 * timestamp, and lists of piece and per-hour step entries. PedometerSyncHandler fills it with
 * hourly entries and totals, after which it can travel through a Parcel.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PedometerDayInfo implements Parcelable {

	private int year;
	private int month;
	private int day;
	private int stepCount;
	private long timestamp;
	private double distance;
	private double calories;
	private List pieceInfos;
	private List stepInfos;
	/**
	 * Carried only through the Parcel; no shown setter changes it.
	 */
	private int extraCount;

	public PedometerDayInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
	 * other shifts every later value.
	 */
	public PedometerDayInfo(Parcel parcel) {
		this.year = parcel.readInt();
		this.month = parcel.readInt();
		this.day = parcel.readInt();
		this.stepCount = parcel.readInt();
		this.timestamp = parcel.readLong();
		this.distance = parcel.readDouble();
		this.calories = parcel.readDouble();
		this.extraCount = parcel.readInt();
		// Both lists are created here because readTypedList fills an existing list rather than
		// returning a new one.
		this.pieceInfos = new ArrayList();
		this.stepInfos = new ArrayList();
		parcel.readTypedList(this.pieceInfos, PedometerPieceInfo.CREATOR);
		parcel.readTypedList(this.stepInfos, PedometerStepInfo.CREATOR);
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getCalories() {
		return this.calories;
	}

	public double getDistance() {
		return this.distance;
	}

	public int getDay() {
		return this.day;
	}

	public int getMonth() {
		return this.month;
	}

	public int getStepCount() {
		return this.stepCount;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public int getYear() {
		return this.year;
	}

	/**
	 * Creates the list on first use, so a record built with the empty constructor can be appended
	 * to directly, as the sync handler does.
	 */
	public List<PedometerStepInfo> getStepInfos() {
		if (this.stepInfos == null)
			this.stepInfos = new ArrayList();
		return this.stepInfos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.year);
		parcel.writeInt(this.month);
		parcel.writeInt(this.day);
		parcel.writeInt(this.stepCount);
		parcel.writeLong(this.timestamp);
		parcel.writeDouble(this.distance);
		parcel.writeDouble(this.calories);
		parcel.writeInt(this.extraCount);
		parcel.writeTypedList(this.pieceInfos);
		parcel.writeTypedList(this.stepInfos);
	}

	/**
	 * Android finds this static CREATOR field by name when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new PedometerDayInfoCreator();

}
