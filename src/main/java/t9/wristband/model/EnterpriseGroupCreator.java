/*
 * Parcelable creator for EnterpriseGroup. createFromParcel forwards to fromParcel, which passes
 * the Parcel to EnterpriseGroup's Parcel constructor, and newArray returns a typed array of nulls
 * of the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EnterpriseGroupCreator implements Parcelable.Creator {
    public EnterpriseGroup fromParcel(Parcel src) {
        return new EnterpriseGroup(src);
    }

    public EnterpriseGroup[] arrayOf(int count) {
        return new EnterpriseGroup[count];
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
