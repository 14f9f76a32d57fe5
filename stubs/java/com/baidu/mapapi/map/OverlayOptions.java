// Stand-in for Baidu's map SDK: something kept on the map and drawn by its MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {
    abstract void draw(Canvas canvas, Projection projection, Paint paint);
}
