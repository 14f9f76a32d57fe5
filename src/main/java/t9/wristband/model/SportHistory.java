package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable summary of one sport session. Distance and calories are floats and are parcelled with
 * writeFloat/readFloat.
 */
public class SportHistory implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SportHistoryCreator();
    private int type;
    private String date;
    private long timestamp;
    private float distance;
    private float calories;
    private int duration;

    public SportHistory() {
    }

    /**
     * Order is type, date, timestamp, distance, calories, duration. Changing a float field to
     * double here alone would shift every later read.
     */
    public SportHistory(Parcel src) {
        this.type = src.readInt();
        this.date = src.readString();
        this.timestamp = src.readLong();
        this.distance = src.readFloat();
        this.calories = src.readFloat();
        this.duration = src.readInt();
    }

    public int getType() {
        return this.type;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getCalories() {
        return this.calories;
    }

    public int getDuration() {
        return this.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor exactly, including float widths.
     */
    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeInt(this.type);
        store.writeString(this.date);
        store.writeLong(this.timestamp);
        store.writeFloat(this.distance);
        store.writeFloat(this.calories);
        store.writeInt(this.duration);
    }
}
