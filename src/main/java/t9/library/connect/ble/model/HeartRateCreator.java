/*
 * Parcelable creator that rebuilds HeartRate objects through HeartRate's Parcel constructor and
 * allocates typed HeartRate arrays. The untyped interface overrides delegate to the typed methods.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HeartRateCreator implements Parcelable.Creator {
	public HeartRate readHeartRate(Parcel parcel) {
		return new HeartRate(parcel);
	}

	public HeartRate[] newHeartRateArray(int size) {
		return new HeartRate[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readHeartRate(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newHeartRateArray(size);
	}
}
