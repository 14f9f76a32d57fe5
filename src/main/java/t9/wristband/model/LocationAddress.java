/*
 * Parcelable point holding latitude, longitude, log date, distance, speed and city, used as an
 * element of GpsLine's location list. GpsLine rebuilds each point through this class's CREATOR,
 * which calls the Parcel constructor. That constructor and writeToParcel share the order given in
 * the class comment.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a GpsLine. Wire order is latitude, longitude, logDate, distance, speed, city. City
 * comes last even though it is declared before distance.
 */
public class LocationAddress implements Parcelable {
    /**
     * GpsLine passes this creator to readTypedList by name, so it must stay public, static and
     * called CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new LocationAddressCreator();
    private double latitude;
    private double longitude;
    private String logDate;
    private String city;
    private double distance;
    private double speed;

    public LocationAddress() {
    }

    /**
     * Leaves logDate and city null and distance and speed at 0 until set.
     */
    public LocationAddress(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads doubles and strings interleaved. Moving any read out of place shifts all later ones,
     * so a string read would land on bytes written as a double.
     */
    public LocationAddress(Parcel src) {
        this.latitude = src.readDouble();
        this.longitude = src.readDouble();
        this.logDate = src.readString();
        this.distance = src.readDouble();
        this.speed = src.readDouble();
        this.city = src.readString();
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    /**
     * Sets logDate, distance and speed together. Coordinates and city stay unchanged.
     */
    public void setTrackInfo(String logDate, double distance, double speed) {
        this.logDate = logDate;
        this.distance = distance;
        this.speed = speed;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLogDate() {
        return this.logDate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public double getSpeed() {
        return this.speed;
    }

    public String getCity() {
        return this.city;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        store.writeDouble(this.latitude);
        store.writeDouble(this.longitude);
        store.writeString(this.logDate);
        store.writeDouble(this.distance);
        store.writeDouble(this.speed);
        store.writeString(this.city);
    }
}
