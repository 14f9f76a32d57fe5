// Stand-in for Baidu's location SDK: takes fixes from Android's LocationManager at the option's scan span and reports them as BDLocations.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener fixListener = this::report;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** GPS unless the option leaves it closed or saves battery; then the network provider. */
    public void start() {
        String provider = option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (option.scanSpan < 1000) {
            manager.requestSingleUpdate(provider, fixListener, Looper.getMainLooper());
        } else {
            manager.requestLocationUpdates(provider, option.scanSpan, 0f, fixListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        manager.removeUpdates(fixListener);
    }

    /**
     * When no fix arrives, listeners hear nothing here, whereas Baidu's client calls them with a
     * location whose type marks the error.
     */
    private void report(Location location) {
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
