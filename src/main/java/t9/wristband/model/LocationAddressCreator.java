/*
 * Parcelable creator for LocationAddress, used by GpsLine's readTypedList. createFromParcel
 * forwards to fromParcel, which calls LocationAddress's Parcel constructor, and newArray returns a
 * typed array of nulls of the requested length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationAddressCreator implements Parcelable.Creator {
    public LocationAddress fromParcel(Parcel src) {
        return new LocationAddress(src);
    }

    public LocationAddress[] arrayOf(int count) {
        return new LocationAddress[count];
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
