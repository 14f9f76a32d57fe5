// Stand-in for Baidu's location SDK: one fix, taken from an Android Location (no address lookup, so the address parts are null).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude, longitude;
    private final float speed, direction;

    public BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        speed = location.getSpeed();
        direction = location.getBearing();
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** Metres per second, as Android reports it and as GpsRecordActivity reads it (15 = 54 km/h). */
    public float getSpeed() { return speed; }

    /** Bearing in degrees east of north. */
    public float getDirection() { return direction; }

    public String getCity() { return null; }

    public String getDistrict() { return null; }

    public String getStreet() { return null; }

    public String getStreetNumber() { return null; }
}
