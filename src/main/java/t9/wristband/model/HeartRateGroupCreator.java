/*
 * Parcelable creator for HeartRateGroup. createFromParcel forwards to fromParcel, which passes the
 * Parcel to HeartRateGroup's Parcel constructor, and newArray returns a typed array of nulls of
 * the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HeartRateGroupCreator implements Parcelable.Creator {
    public HeartRateGroup fromParcel(Parcel src) {
        return new HeartRateGroup(src);
    }

    public HeartRateGroup[] arrayOf(int count) {
        return new HeartRateGroup[count];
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
