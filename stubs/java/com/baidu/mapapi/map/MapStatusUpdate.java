// Stand-in for Baidu's map SDK: a change of map status, either a whole new status or a new centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, float zoom) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return status != null ? status : new MapStatus(current.rotate, target, current.overlook, zoom, null);
    }
}
