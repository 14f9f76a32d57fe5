// Stand-in for Baidu's map SDK: Web Mercator projection (256 px tiles) of a map status onto the view, north up.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final Point anchor;

    Projection(MapStatus status, int centreX, int centreY) {
        this.status = status;
        this.anchor = status.targetScreen != null ? status.targetScreen : new Point(centreX, centreY);
    }

    /**
     * The status's rotate and overlook are ignored here, unlike the SDK's projection, which
     * follows both.
     */
    public Point toScreenLocation(LatLng point) {
        double scale = 256 * Math.pow(2, status.zoom);
        return new Point((int) Math.round(anchor.x + (worldX(point) - worldX(status.target)) * scale),
                (int) Math.round(anchor.y + (worldY(point) - worldY(status.target)) * scale));
    }

    private static double worldX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
