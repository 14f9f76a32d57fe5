/*
 * Holds one expert video and carries it between screens as a Parcelable. Setters fill the fields,
 * getters and two alias getters read them back, and the parcel holds six strings followed by
 * createTime as a long, in the order shared by the constructor and writeToParcel.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One expert video (reply 1501; extra "extra_video"). URLs are kept as sent; createTime is in ms.
 */
public class ExpertsVideo implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator CREATOR = new ExpertsVideoCreator();
    private String videoId;
    private String title;
    private String imageUrl;
    private String videoUrl;
    private String description;
    private String typeName;
    private long createTime;

    public ExpertsVideo() {
    }

    /** Reads in writeToParcel order. */
    public ExpertsVideo(Parcel src) {
        this.videoId = src.readString();
        this.title = src.readString();
        this.imageUrl = src.readString();
        this.videoUrl = src.readString();
        this.description = src.readString();
        this.typeName = src.readString();
        this.createTime = src.readLong();
    }

    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getTitle() { return this.title; }
    /**
     * getName and getThumbUrl are aliases: they return the same fields as getTitle and
     * getImageUrl.
     */
    public String getName() { return getTitle(); }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return this.imageUrl; }
    public String getThumbUrl() { return getImageUrl(); }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getVideoUrl() { return this.videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getDescription() { return this.description; }
    /**
     * setDesc fills description and setGenTime below fills createTime.
     */
    public void setDesc(String description) { this.description = description; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public long getCreateTime() { return this.createTime; }
    public void setGenTime(long createTime) { this.createTime = createTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.videoId);
        store.writeString(this.title);
        store.writeString(this.imageUrl);
        store.writeString(this.videoUrl);
        store.writeString(this.description);
        store.writeString(this.typeName);
        // createTime is the last item and must be read back with readLong, not readInt.
        store.writeLong(this.createTime);
    }
}
