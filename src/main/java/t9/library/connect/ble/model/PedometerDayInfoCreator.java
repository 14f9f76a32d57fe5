/*
 * Parcelable creator for PedometerDayInfo. createFromParcel calls the Parcel constructor, which
 * reads fields in writeToParcel's order, and newArray allocates a typed array.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PedometerDayInfoCreator implements Parcelable.Creator {
	public PedometerDayInfo readDayInfo(Parcel parcel) {
		return new PedometerDayInfo(parcel);
	}

	public PedometerDayInfo[] newPedometerDayInfoArray(int size) {
		return new PedometerDayInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readDayInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newPedometerDayInfoArray(size);
	}
}
