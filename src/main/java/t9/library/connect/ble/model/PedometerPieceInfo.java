package t9.library.connect.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a pedometer day. The sync never fills pieces, so a piece carries no data of its
 * own and only travels with its day through a Parcel.
 */
public class PedometerPieceInfo implements Parcelable {

	public PedometerPieceInfo(Parcel parcel) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	public static final Parcelable.Creator CREATOR = new PedometerPieceInfoCreator();

}
