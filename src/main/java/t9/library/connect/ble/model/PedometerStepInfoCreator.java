/*
 * Parcelable creator for PedometerStepInfo, used by PedometerDayInfo when reading its step list.
 * It calls the Parcel constructor and allocates typed arrays.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PedometerStepInfoCreator implements Parcelable.Creator {
	public PedometerStepInfo readStepInfo(Parcel parcel) {
		return new PedometerStepInfo(parcel);
	}

	public PedometerStepInfo[] newPedometerStepInfoArray(int size) {
		return new PedometerStepInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readStepInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newPedometerStepInfoArray(size);
	}
}
