// Stand-in for Baidu's map SDK: a line through points, drawn as a plain stroked path.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    private int width = 5;

    /** Keeps a copy, so later changes to the caller's list do not move the line. */
    public PolylineOptions points(List<LatLng> points) { this.points = new ArrayList<>(points); return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }

    public int getWidth() { return width; }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }
}
