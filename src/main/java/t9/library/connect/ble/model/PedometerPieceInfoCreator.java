/*
 * Parcelable creator that builds PedometerPieceInfo objects through that class's Parcel
 * constructor and allocates typed arrays. The untyped interface methods delegate to the typed
 * ones.
 */
package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PedometerPieceInfoCreator implements Parcelable.Creator {
	public PedometerPieceInfo readPieceInfo(Parcel parcel) {
		return new PedometerPieceInfo(parcel);
	}

	public PedometerPieceInfo[] newPedometerPieceInfoArray(int size) {
		return new PedometerPieceInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readPieceInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newPedometerPieceInfoArray(size);
	}
}
