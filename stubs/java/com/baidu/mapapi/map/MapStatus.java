// Stand-in for Baidu's map SDK: where the map looks (target shown at targetScreen, or the view centre when null) and its zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds a view state; the Builder defaults to zoom 12, zero rotate and overlook, a null
 * targetScreen and a fixed target.
 */
public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private float rotate, overlook, zoom = 12;
        private LatLng target = new LatLng(39.915, 116.404);
        private Point targetScreen;

        public Builder overlook(float overlook) { this.overlook = overlook; return this; }

        public Builder rotate(float rotate) { this.rotate = rotate; return this; }

        public Builder target(LatLng target) { this.target = target; return this; }

        public Builder targetScreen(Point targetScreen) { this.targetScreen = targetScreen; return this; }

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom, targetScreen);
        }
    }
}
