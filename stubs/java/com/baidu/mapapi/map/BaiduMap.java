// Stand-in for Baidu's map SDK: the map state a MapView draws (overlays, status, zoom limits, the user's location).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    /**
     * Nothing here takes this callback, so it is never called, unlike the SDK, whose BaiduMap
     * calls it once the map has loaded.
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private float maxZoom = 21, minZoom = 3;
    private boolean buildingsEnabled = true, myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        setStatus(status);
    }

    public float getMaxZoomLevel() { return maxZoom; }

    public float getMinZoomLevel() { return minZoom; }

    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    public boolean isBuildingsEnabled() { return buildingsEnabled; }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { locationConfiguration = configuration; }

    public MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }

    /** In FOLLOWING and COMPASS modes the map re-centres on each location, keeping its zoom. */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (myLocationEnabled && locationConfiguration != null
                && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            // COMPASS moves the map just as FOLLOWING does here and keeps the rotation, whereas
            // the SDK's compass mode also turns the map to the location's direction.
            setStatus(new MapStatus(status.rotate, new LatLng(data.latitude, data.longitude), status.overlook, status.zoom, null));
        }
        view.invalidate();
    }

    public MyLocationData getLocationData() { return locationData; }

    /**
     * Returns nothing here, unlike the SDK, whose addOverlay returns the added Overlay so it can
     * later be removed.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public List<OverlayOptions> getOverlays() { return Collections.unmodifiableList(overlays); }

    public void setMapStatus(MapStatusUpdate update) { setStatus(update.applyTo(status)); }

    /** Applied at once: this plain map does not animate. */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public MapStatus getMapStatus() { return status; }

    public Projection getProjection() { return new Projection(status, view.getWidth() / 2, view.getHeight() / 2); }

    private void setStatus(MapStatus s) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, s.zoom));
        status = new MapStatus(s.rotate, s.target, s.overlook, zoom, s.targetScreen);
        view.invalidate();
    }
}
