/*
 * Parcelable creator for BraceletAlarm. createFromParcel forwards to fromParcel, which passes the
 * Parcel to BraceletAlarm's Parcel constructor, and newArray returns a typed array of nulls of the
 * given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BraceletAlarmCreator implements Parcelable.Creator {
    public BraceletAlarm fromParcel(Parcel src) {
        return new BraceletAlarm(src);
    }

    public BraceletAlarm[] arrayOf(int count) {
        return new BraceletAlarm[count];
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
