/*
 * Parcelable creator for ActivityJoiner. createFromParcel forwards to fromParcel, which passes the
 * Parcel to ActivityJoiner's Parcel constructor, and newArray returns a typed array of nulls of
 * the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityJoinerCreator implements Parcelable.Creator {
    public ActivityJoiner fromParcel(Parcel src) {
        return new ActivityJoiner(src);
    }

    public ActivityJoiner[] arrayOf(int count) {
        return new ActivityJoiner[count];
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
