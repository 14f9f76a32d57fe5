// Stand-in for the chart library's marker view: a layout inflated from a resource, refreshed for the highlighted entry and drawn over the chart.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {
    private float xOffset, yOffset;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Refreshes the content for the highlighted entry of data set dataSetIndex. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Shift of the marker's top left corner from the highlighted point. */
    public void setOffsets(float x, float y) {
        xOffset = x;
        yOffset = y;
    }

    public void draw(Canvas canvas, float x, float y) {
        measureAndLayout();
        canvas.save();
        canvas.translate(x + xOffset, y + yOffset);
        draw(canvas);
        canvas.restore();
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
