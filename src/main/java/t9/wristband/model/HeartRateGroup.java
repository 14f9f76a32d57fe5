/*
 * Parcelable group of heart rate records with an id, begin and end dates and an average.
 * HeartRateGroupCreator rebuilds it through the Parcel constructor, and that constructor refills
 * the lazily created list from the Parcel.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.HeartRate;

/**
 * Parcelable group of HeartRate records. Wire order is heartId, beginDate, endDate, avgHeart, then
 * the list, and both directions must keep it.
 */
public class HeartRateGroup implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    private String beginDate;
    private String endDate;
    private List heartRates;
    private String heartId;
    private int avgHeart;

    static {
        // Assigned in a static initializer, so it is set before any caller can read CREATOR.
        CREATOR = new HeartRateGroupCreator();
    }

    public HeartRateGroup() {

    }

    public HeartRateGroup(Parcel store) {
        this.heartId = store.readString();
        this.beginDate = store.readString();
        this.endDate = store.readString();
        this.avgHeart = store.readInt();
        // Each element is rebuilt with HeartRate.CREATOR, so the list must hold only HeartRate
        // objects when written. A null list on the writing side reads back as an empty list.
        store.readTypedList(getHeartRates(), HeartRate.CREATOR);
    }

    public String getHeartId() {
        return this.heartId;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setHeartId(String heartId) {
        this.heartId = heartId;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAvgHeart() {
        return this.avgHeart;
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
        // Returns the stored list itself. With no setter, adding to this list is the only way to
        // fill the group.
        return this.heartRates;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.heartId);
        store.writeString(this.beginDate);
        store.writeString(this.endDate);
        // avgHeart sits between the strings and the list, and the reader calls readInt at exactly
        // this position.
        store.writeInt(this.avgHeart);
        store.writeTypedList(this.heartRates);
    }
}
