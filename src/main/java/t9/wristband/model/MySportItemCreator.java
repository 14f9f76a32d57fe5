/*
 * Parcelable creator for MySportItem. createFromParcel forwards to fromParcel, which passes the
 * Parcel to MySportItem's Parcel constructor, and newArray returns a typed array of nulls of the
 * given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MySportItemCreator implements Parcelable.Creator {
    public MySportItem fromParcel(Parcel src) {
        return new MySportItem(src);
    }

    public MySportItem[] arrayOf(int count) {
        return new MySportItem[count];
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
