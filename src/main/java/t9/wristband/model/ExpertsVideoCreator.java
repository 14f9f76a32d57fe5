/*
 * Parcelable creator for ExpertsVideo. createFromParcel forwards to fromParcel, which passes the
 * Parcel to ExpertsVideo's Parcel constructor, and newArray returns a typed array of nulls of the
 * given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpertsVideoCreator implements Parcelable.Creator {
    public ExpertsVideo fromParcel(Parcel src) {
        return new ExpertsVideo(src);
    }

    public ExpertsVideo[] arrayOf(int count) {
        return new ExpertsVideo[count];
    }

    @Override
    public Object createFromParcel(Parcel src) {
        return fromParcel(src);
    }

    @Override
    public Object[] newArray(int count) {
        return arrayOf(count);
    }
}
