package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.HeartRate;

/**
 * Parcelable group of HeartRate records. Wire order is title, date, note, duration, then the list,
 * and both directions must keep it.
 */
public class HeartRateGroup implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    private String date;
    private String note;
    private List heartRates;
    private String title;
    private int duration;

    static {
        CREATOR = new HeartRateGroupCreator();
    }

    public HeartRateGroup() {

    }

    /**
     * Mirrors writeToParcel. Reordering either side misreads every later field.
     */
    public HeartRateGroup(Parcel store) {
        this.title = store.readString();
        this.date = store.readString();
        this.note = store.readString();
        this.duration = store.readInt();
        // getHeartRates() supplies a non-null list to fill, even when no readings were written.
        store.readTypedList(getHeartRates(), HeartRate.CREATOR);
    }

    public String getTitle() {
        return this.title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setAvgHeart(int avgHeart) { setDuration(avgHeart); }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setHeartId(String heartId) { setTitle(heartId); }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public void setBeginDate(String beginDate) { setDate(beginDate); }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public void setEndDate(String endDate) { setNote(endDate); }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Lazily creates the heart rate list so it is never null. */
    public List getHeartRates() {
        if (this.heartRates == null) {
            this.heartRates = new ArrayList();
        }
        return this.heartRates;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.title);
        store.writeString(this.date);
        store.writeString(this.note);
        store.writeInt(this.duration);
        store.writeTypedList(this.heartRates);
    }
}
