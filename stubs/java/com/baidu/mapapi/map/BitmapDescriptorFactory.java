// Stand-in for Baidu's map SDK: renders a drawable resource of the context given to SDKInitializer into an icon.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

/**
 * Draws the drawable at intrinsic size (at least 1×1) into a bitmap; throws before
 * SDKInitializer.initialize.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        Drawable drawable = context.getResources().getDrawable(resId, null);
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
