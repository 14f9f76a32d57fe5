/*
 * Serves two uses with one class: the two-argument constructor builds a panel with only an image
 * and a label, while the reply setters fill a user row. Both kinds share one parcel layout of
 * seven fields written and read in the same order.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ranking row (reply 401) or a ranking panel (medal image and label). The value shown as
 * distance is the user's summed calories.
 */
public class RankingItem implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator CREATOR = new RankingItemCreator();
    /**
     * Drawable resource id of a panel; it has no setter, so rows built with the no-argument
     * constructor keep 0.
     */
    private int imageResId;
    private String userId;
    private String name;
    private String avatar;
    private int gender;
    private int rank;
    private float distance;

    public RankingItem() {
    }

    /**
     * Only imageResId and name are set; the other fields keep their defaults, null strings and 0
     * numbers.
     */
    public RankingItem(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }

    /** Reads in writeToParcel order. */
    public RankingItem(Parcel src) {
        this.imageResId = src.readInt();
        this.userId = src.readString();
        this.name = src.readString();
        this.avatar = src.readString();
        this.gender = src.readInt();
        this.rank = src.readInt();
        this.distance = src.readFloat();
    }

    public int getImageResId() { return this.imageResId; }
    public String getUserId() { return this.userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return this.name; }
    public void setUserName(String name) { this.name = name; }
    public String getAvatar() { return this.avatar; }
    public void setUserPhoto(String avatar) { this.avatar = avatar; }
    /** 1 is male. */
    public int getGender() { return this.gender; }
    public void setUserSex(int gender) { this.gender = gender; }
    public int getRank() { return this.rank; }
    public void setRank(int rank) { this.rank = rank; }
    /**
     * setUserRank and setSumCalories forward to setRank and setDistance, so setSumCalories(312.5f)
     * makes getDistance return 312.5.
     */
    public void setUserRank(int rank) { setRank(rank); }
    public float getDistance() { return this.distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public void setSumCalories(float distance) { setDistance(distance); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // Order must match the Parcel constructor: imageResId, three strings, gender, rank, then
        // distance as a float.
        store.writeInt(this.imageResId);
        store.writeString(this.userId);
        store.writeString(this.name);
        store.writeString(this.avatar);
        store.writeInt(this.gender);
        store.writeInt(this.rank);
        store.writeFloat(this.distance);
    }
}
