package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import t9.library.util.ConvertUtils;

/**
 * One alarm of the bracelet: time of day and status (1 on, 0 off).
 */
public class BraceletAlarm implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BraceletAlarmCreator();
    private int hour;
    private int minute;
    private int status;

    public BraceletAlarm() {
    }

    /** Reads in writeToParcel order. */
    public BraceletAlarm(Parcel src) {
        this.hour = src.readInt();
        this.minute = src.readInt();
        this.status = src.readInt();
    }

    public int getHour() { return this.hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return this.minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getStatus() { return this.status; }
    public void setStatus(int status) { this.status = status; }

    /** "HH : mm", as the alarm screen writes a changed time. */
    public String getTime() {
        return ConvertUtils.padTwoDigits(this.hour) + " : " + ConvertUtils.padTwoDigits(this.minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeInt(this.hour);
        store.writeInt(this.minute);
        store.writeInt(this.status);
    }
}
