/*
 * Parcelable summary of a sport record with type, date, duration, calories, distance and steps,
 * rebuilt by SportHistoryCreator through the Parcel constructor. The constructor and writeToParcel
 * move the fields in declaration order, with calories and distance as floats and duration as a
 * long.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SportHistory implements Parcelable {
    /**
     * Android looks this field up under this exact name when a SportHistory is read back from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new SportHistoryCreator();
    private int type;
    private String date;
    private long duration;
    private float calories;
    private float distance;
    private int steps;

    public SportHistory() {
    }

    /**
     * Order is type, date, duration, calories, distance, steps. Changing a float field to
     * double here alone would shift every later read.
     */
    public SportHistory(Parcel src) {
        this.type = src.readInt();
        this.date = src.readString();
        this.duration = src.readLong();
        this.calories = src.readFloat();
        this.distance = src.readFloat();
        this.steps = src.readInt();
    }

    public int getType() {
        return this.type;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getCalories() {
        return this.calories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return this.distance;
    }

    public int getSteps() {
        return this.steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // Writes int, string, long, float, float, int, and the Parcel constructor reads the same
        // sequence. A new field must be added at the same position on both sides.
        store.writeInt(this.type);
        store.writeString(this.date);
        store.writeLong(this.duration);
        store.writeFloat(this.calories);
        store.writeFloat(this.distance);
        store.writeInt(this.steps);
    }
}
