// Stand-in for Baidu's map SDK: an icon at a position, drawn with its bottom centre on the point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public BitmapDescriptor getIcon() { return icon; }

    public LatLng getPosition() { return position; }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Bitmap bitmap = icon.getBitmap();
        Point p = projection.toScreenLocation(position);
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
    }
}
