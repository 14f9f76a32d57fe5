/*
 * Holds one member row of a corp or department ranking and carries it as a Parcelable. Setters
 * named after the reply fill fields stored under other names, and getters expose name, avatar,
 * rank, gender and distance. The parcel holds five strings, three ints and three floats, in the
 * order both the constructor and writeToParcel use.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member row of a corp or department ranking (replies 804/806). Distance is in km.
 */
public class EnterpriseMember implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator CREATOR = new EnterpriseMemberCreator();
    private String userId;
    private String loginName;
    private String name;
    private String avatar;
    private String birthday;
    private int rank;
    private int gender;
    private int height;
    private float weight;
    private float bmi;
    private float distance;

    public EnterpriseMember() {
    }

    /** Reads in writeToParcel order. */
    public EnterpriseMember(Parcel src) {
        this.userId = src.readString();
        this.loginName = src.readString();
        this.name = src.readString();
        this.avatar = src.readString();
        this.birthday = src.readString();
        this.rank = src.readInt();
        this.gender = src.readInt();
        this.height = src.readInt();
        this.weight = src.readFloat();
        this.bmi = src.readFloat();
        this.distance = src.readFloat();
    }

    public void setUserId(String userId) { this.userId = userId; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getName() { return this.name; }
    public void setUserName(String name) { this.name = name; }
    public String getAvatar() { return this.avatar; }
    public void setUserPhoto(String avatar) { this.avatar = avatar; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getRank() { return this.rank; }
    /**
     * setPos fills rank; below, setSex fills gender and setValue fills distance, so a search by
     * field name misses these setters.
     */
    public void setPos(int rank) { this.rank = rank; }
    /** 1 is male. */
    public int getGender() { return this.gender; }
    public void setSex(int gender) { this.gender = gender; }
    /**
     * height, weight, bmi, birthday, loginName and userId have no getters here; they travel only
     * through the parcel.
     */
    public void setHeight(int height) { this.height = height; }
    public void setWeight(float weight) { this.weight = weight; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    public float getDistance() { return this.distance; }
    public void setValue(float distance) { this.distance = distance; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // Order must match the Parcel constructor: strings, then rank, gender, height as ints,
        // then weight, bmi, distance as floats.
        store.writeString(this.userId);
        store.writeString(this.loginName);
        store.writeString(this.name);
        store.writeString(this.avatar);
        store.writeString(this.birthday);
        store.writeInt(this.rank);
        store.writeInt(this.gender);
        store.writeInt(this.height);
        store.writeFloat(this.weight);
        store.writeFloat(this.bmi);
        store.writeFloat(this.distance);
    }
}
