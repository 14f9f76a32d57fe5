package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable GPS track holding a list of LocationAddress points. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. A mismatch shifts every later read.
 */
public class GpsLine implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GpsLineCreator();
    private long timestamp;
    private String name;
    private String type;
    private double distance;
    private String color;
    private String remark;
    private String description;
    private double altitude;
    private List locations;

    public GpsLine() {

    }

    /**
     * Order is name, description, color, remark, type, distance, timestamp, altitude, then
     * locations, matching writeToParcel.
     */
    public GpsLine(Parcel src) {
        this.name = src.readString();
        this.description = src.readString();
        this.color = src.readString();
        this.remark = src.readString();
        this.type = src.readString();
        this.distance = src.readDouble();
        this.timestamp = src.readLong();
        this.altitude = src.readDouble();
        // Reading into getLocations() gives readTypedList a non-null target list, so a track with
        // no points still ends up with an empty list.
        src.readTypedList(getLocations(), LocationAddress.CREATOR);
    }

    public String getName() {
        return this.name;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setDuration(long seconds) { setTimestamp(seconds); }

    public void setName(String name) {
        this.name = name;
    }
    public void setGpsId(String gpsId) { setName(gpsId); }

    public void setLocations(List locations) {
        this.locations = locations;
    }

    public String getDescription() {
        return this.description;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public void setSpeed(double speed) { setAltitude(speed); }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setStartDate(String startDate) { setDescription(startDate); }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public void setEndDate(String endDate) { setColor(endDate); }

    public double getDistance() {
        return this.distance;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setStartPoint(String startPoint) { setRemark(startPoint); }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setEndPoint(String endPoint) { setType(endPoint); }

    /** Lazily creates the location list so it is never null. */
    public List getLocations() {
        if (this.locations == null) {
            this.locations = new ArrayList();
        }
        return this.locations;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.name);
        store.writeString(this.description);
        store.writeString(this.color);
        store.writeString(this.remark);
        store.writeString(this.type);
        store.writeDouble(this.distance);
        store.writeLong(this.timestamp);
        store.writeDouble(this.altitude);
        // Writes the field itself, not getLocations(), so a list that was never touched is written
        // as null.
        store.writeTypedList(this.locations);
    }
}
