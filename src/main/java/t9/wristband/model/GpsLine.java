/*
 * Parcelable record of a GPS track: id, start and end dates and points, distance, duration, speed
 * and a list of LocationAddress points. writeToParcel and the Parcel constructor move these fields
 * in one fixed order, and GpsLineCreator calls that constructor when Android reads a GpsLine back.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GpsLine implements Parcelable {
    /**
     * Android looks this public static field up by the name CREATOR when unmarshalling, and it
     * builds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new GpsLineCreator();
    private long duration;
    private String gpsId;
    private String endPoint;
    private double distance;
    private String endDate;
    private String startPoint;
    private String startDate;
    private double speed;
    /**
     * Holds LocationAddress items and stays null until getLocations or setLocations is called.
     */
    private List locations;

    public GpsLine() {

    }

    /**
     * Order is gpsId, startDate, endDate, startPoint, endPoint, distance, duration, speed, then
     * locations, matching writeToParcel.
     */
    public GpsLine(Parcel src) {
        this.gpsId = src.readString();
        this.startDate = src.readString();
        this.endDate = src.readString();
        this.startPoint = src.readString();
        this.endPoint = src.readString();
        this.distance = src.readDouble();
        this.duration = src.readLong();
        this.speed = src.readDouble();
        // Fills the lazily created list, so a line whose list was null when written reads back
        // with an empty list rather than null. Each element is rebuilt with
        // LocationAddress.CREATOR, so only LocationAddress items survive the round trip.
        src.readTypedList(getLocations(), LocationAddress.CREATOR);
    }

    public String getGpsId() {
        return this.gpsId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGpsId(String gpsId) {
        this.gpsId = gpsId;
    }

    /**
     * Replaces the stored list. Passing null is allowed, and getLocations then creates a new empty
     * one. Items must be LocationAddress, because the reader rebuilds every element as that type.
     */
    public void setLocations(List locations) {
        this.locations = locations;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /** Lazily creates the location list so it is never null. */
    public List getLocations() {
        if (this.locations == null) {
            this.locations = new ArrayList();
        }
        // Returns the stored list itself, so callers can add points in place before the line is
        // written.
        return this.locations;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeString(this.gpsId);
        store.writeString(this.startDate);
        store.writeString(this.endDate);
        store.writeString(this.startPoint);
        store.writeString(this.endPoint);
        // The types must match the reads: a double, then a long, then a double. Writing duration
        // as an int, for example, would misalign speed and every location after it.
        store.writeDouble(this.distance);
        store.writeLong(this.duration);
        store.writeDouble(this.speed);
        store.writeTypedList(this.locations);
    }
}
