package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity (extra "activity_model"). Keeps the activity's own state (ActiveStatus) apart from
 * the user's join state (MyStatus, read and written as getStatus/setStatus). Type is the integer
 * ActiveType: 0 lists joiners, anything else a ranking.
 */
public class ActivityDetail implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ActivityDetailCreator();
    private String id;
    private String title;
    private String logo;
    private String startTime;
    private String endTime;
    private String introduction;
    private String address;
    private int type;
    private int activeStatus;
    private int status;
    private int listType;

    public ActivityDetail() {
    }

    /** Reads in writeToParcel order. */
    public ActivityDetail(Parcel src) {
        this.id = src.readString();
        this.title = src.readString();
        this.logo = src.readString();
        this.startTime = src.readString();
        this.endTime = src.readString();
        this.introduction = src.readString();
        this.address = src.readString();
        this.type = src.readInt();
        this.activeStatus = src.readInt();
        this.status = src.readInt();
        this.listType = src.readInt();
    }

    public String getId() { return this.id; }
    public void setId(String id) { this.id = id; }
    public void setActiveId(String id) { setId(id); }
    public String getTitle() { return this.title; }
    public void setActiveTitle(String title) { this.title = title; }
    public String getLogo() { return this.logo; }
    public String getLogoUrl() { return getLogo(); }
    public void setActiveImg(String logo) { this.logo = logo; }
    public String getStartTime() { return this.startTime; }
    public void setBeginTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return this.endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getIntroduction() { return this.introduction; }
    public void setActiveContent(String introduction) { this.introduction = introduction; }
    public void setActiveAddress(String address) { this.address = address; }
    public int getType() { return this.type; }
    /** ActiveType must be an integer; a missing or non-numeric value throws. */
    public void setActiveType(String type) { this.type = Integer.parseInt(type); }
    /** Activity state 0..3: not started, running, over, full. */
    public int getActiveStatus() { return this.activeStatus; }
    public void setActiveStatus(int activeStatus) { this.activeStatus = activeStatus; }
    /** The user's state 0..3: not joined, under review, joined, rejected. */
    public int getStatus() { return this.status; }
    public void setStatus(int status) { this.status = status; }
    public void setMyStatus(int status) { setStatus(status); }
    /** 0 while the activity is not over, so joining and quitting are open; else its state. */
    public int isJoinable() { return this.activeStatus == 2 ? 2 : 0; }
    public void setListType(int listType) { this.listType = listType; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.id);
        store.writeString(this.title);
        store.writeString(this.logo);
        store.writeString(this.startTime);
        store.writeString(this.endTime);
        store.writeString(this.introduction);
        store.writeString(this.address);
        store.writeInt(this.type);
        store.writeInt(this.activeStatus);
        store.writeInt(this.status);
        store.writeInt(this.listType);
    }
}
