/*
 * Parcelable creator for ActivityDetail. createFromParcel forwards to fromParcel, which passes the
 * Parcel to ActivityDetail's Parcel constructor, and newArray returns a typed array of nulls of
 * the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityDetailCreator implements Parcelable.Creator {
    public ActivityDetail fromParcel(Parcel src) {
        return new ActivityDetail(src);
    }

    public ActivityDetail[] arrayOf(int count) {
        return new ActivityDetail[count];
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
