/*
 * Parcelable creator for SportHistory. createFromParcel forwards to fromParcel, which passes the
 * Parcel to SportHistory's Parcel constructor, and newArray returns a typed array of nulls of the
 * given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SportHistoryCreator implements Parcelable.Creator {
    public SportHistory fromParcel(Parcel src) {
        return new SportHistory(src);
    }

    public SportHistory[] arrayOf(int count) {
        return new SportHistory[count];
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
