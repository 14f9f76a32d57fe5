/*
 * Parcelable creator for GpsLine. createFromParcel forwards to fromParcel, which calls GpsLine's
 * Parcel constructor, and newArray returns a typed array of nulls of the given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GpsLineCreator implements Parcelable.Creator {
    public GpsLine fromParcel(Parcel src) {
        return new GpsLine(src);
    }

    public GpsLine[] arrayOf(int count) {
        return new GpsLine[count];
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
