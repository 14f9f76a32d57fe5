package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a GpsLine. Wire order is latitude, longitude, address, altitude, speed, city. City
 * comes last even though it is declared before altitude.
 */
public class LocationAddress implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LocationAddressCreator();
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private double altitude;
    private double speed;

    public LocationAddress() {
    }

    /**
     * Leaves address and city null and altitude and speed at 0 until set.
     */
    public LocationAddress(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Must match writeToParcel field for field. Moving city earlier would read a double's bytes as
     * a string.
     */
    public LocationAddress(Parcel src) {
        this.latitude = src.readDouble();
        this.longitude = src.readDouble();
        this.address = src.readString();
        this.altitude = src.readDouble();
        this.speed = src.readDouble();
        this.city = src.readString();
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public void setLogDate(String logDate) { setAddress(logDate); }

    /**
     * Sets address, altitude and speed together. Coordinates and city stay unchanged.
     */
    public void setAddressInfo(String address, double altitude, double speed) {
        this.address = address;
        this.altitude = altitude;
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

    public String getAddress() {
        return this.address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public void setDistance(double distance) { setAltitude(distance); }

    public double getAltitude() {
        return this.altitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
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
        store.writeDouble(this.latitude);
        store.writeDouble(this.longitude);
        store.writeString(this.address);
        store.writeDouble(this.altitude);
        store.writeDouble(this.speed);
        store.writeString(this.city);
    }
}
