/*
 * Parcelable creator for EnterpriseMember. createFromParcel forwards to fromParcel, which passes
 * the Parcel to EnterpriseMember's Parcel constructor, and newArray returns a typed array of nulls
 * of the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EnterpriseMemberCreator implements Parcelable.Creator {
    public EnterpriseMember fromParcel(Parcel src) {
        return new EnterpriseMember(src);
    }

    public EnterpriseMember[] arrayOf(int count) {
        return new EnterpriseMember[count];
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
