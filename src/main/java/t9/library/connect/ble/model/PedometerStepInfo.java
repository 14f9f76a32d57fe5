/*
 * Parcelable record of one hour's step count with its derived distance and calories, written and
 * read as int, double, double in that fixed order.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PedometerStepInfo implements Parcelable {

	private int steps;
	private double distance;
	private double calories;

	public PedometerStepInfo() {
	}

	/**
	 * Must read in the same order that writeToParcel writes, or distance and calories swap.
	 */
	public PedometerStepInfo(Parcel parcel) {
		this.steps = parcel.readInt();
		this.distance = parcel.readDouble();
		this.calories = parcel.readDouble();
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public int getSteps() {
		return this.steps;
	}

	public double getCalories() {
		return this.calories;
	}

	public double getDistance() {
		return this.distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.steps);
		parcel.writeDouble(this.distance);
		parcel.writeDouble(this.calories);
	}

	/**
	 * PedometerDayInfo reads its step list through this creator.
	 */
	public static final Parcelable.Creator CREATOR = new PedometerStepInfoCreator();

}
