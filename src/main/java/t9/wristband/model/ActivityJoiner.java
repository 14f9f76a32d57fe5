/*
 * Holds one joiner row of an activity and carries it between Android components as a Parcelable.
 * Setters take the reply's user-field names, while only name and avatar have getters; the Parcel
 * constructor and writeToParcel must list the same five fields in the same order.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One joiner of an activity (reply 1105): name, avatar, rank and distance.
 */
public class ActivityJoiner implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object from a
     * Parcel, so it must stay public and static.
     */
    public static final Parcelable.Creator CREATOR = new ActivityJoinerCreator();
    private String userId;
    private String name;
    private String avatar;
    private int rank;
    private double distance;

    public ActivityJoiner() {
    }

    /** Reads in writeToParcel order. */
    public ActivityJoiner(Parcel src) {
        this.userId = src.readString();
        this.name = src.readString();
        this.avatar = src.readString();
        this.rank = src.readInt();
        this.distance = src.readDouble();
    }

    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return this.name; }
    public void setUserName(String name) { this.name = name; }
    public String getAvatar() { return this.avatar; }
    public void setUserPhoto(String avatar) { this.avatar = avatar; }
    public void setUserRank(int rank) { this.rank = rank; }
    public void setUserDistance(double distance) { this.distance = distance; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // The write order is the parcel layout: userId, name, avatar, then rank, then distance as
        // a double read back with readDouble.
        store.writeString(this.userId);
        store.writeString(this.name);
        store.writeString(this.avatar);
        store.writeInt(this.rank);
        store.writeDouble(this.distance);
    }
}
