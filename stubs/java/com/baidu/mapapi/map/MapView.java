// Stand-in for Baidu's map SDK: a view that draws its BaiduMap plainly (no tiles; overlays and the user's location projected around the map status).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This plain map draws no zoom controls, shown or not. */
    public void showZoomControls(boolean show) {
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /** The screen is gone: the map draws no more. */
    public void onDestroy() {
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused) {
            return;
        }
        canvas.drawColor(Color.rgb(242, 239, 233));
        Projection projection = map.getProjection();
        for (OverlayOptions overlay : map.getOverlays()) {
            overlay.draw(canvas, projection, paint);
        }
        MyLocationData data = map.getLocationData();
        // The fix's accuracy is not drawn here, whereas the SDK rings the user's location with an
        // accuracy circle.
        if (map.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration conf = map.getLocationConfiguration();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(42, 127, 255));
            if (conf != null && conf.customMarker != null) {
                canvas.drawBitmap(conf.customMarker.getBitmap(), p.x - conf.customMarker.getBitmap().getWidth() / 2f,
                        p.y - conf.customMarker.getBitmap().getHeight() / 2f, paint);
            } else {
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
            if (conf != null && conf.enableDirection) {
                double a = Math.toRadians(data.direction);
                paint.setStrokeWidth(4);
                canvas.drawLine(p.x, p.y, (float) (p.x + 30 * Math.sin(a)), (float) (p.y - 30 * Math.cos(a)), paint);
            }
        }
    }
}
