// Stand-in for the chart library's bar chart: draws bar data (BarData) as plain bars over their shadows.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends Chart {
    int maxVisibleValueCount = 100;
    boolean valueAboveBar = true, pinchZoom;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Values are written on the bars only while there are at most this many. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setDrawValueAboveBar(boolean above) { valueAboveBar = above; }

    /** Fixes the y axis to min..max instead of following the data. */
    public void setYRange(float min, float max, boolean invalidate) {
        fixedYMin = min;
        fixedYMax = max;
        if (invalidate) invalidate();
    }

    /** Stored only: the chart does not zoom. */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setData(BarData data) { setChartData(data); }

    /** Animates the drawing over the given milliseconds; here it just redraws. */
    public void animateY(int millis) { invalidate(); }

    @Override
    void drawData(Canvas canvas) {
        float slot = (right - left) / data.getXVals().size(), base = Math.min(bottom, yPos(Math.max(yMin, 0)));
        for (DataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            List<? extends Entry> entries = set.getEntries();
            float half = slot * (1 - set.barSpacePercent / 100) / 2;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float x = xPos(entries.get(i).getXIndex()), y = Math.max(top, yPos(entries.get(i).getVal()));
                paint.setColor(set.shadowColor);
                canvas.drawRect(x - half, top, x + half, bottom, paint);
                paint.setColor(set.colors[i % set.colors.length]);
                canvas.drawRect(x - half, y, x + half, base, paint);
            }
            if (drawYValues && entries.size() <= maxVisibleValueCount) {
                text(9, Color.DKGRAY, Paint.Align.CENTER);
                for (Entry e : entries) {
                    float y = yPos(e.getVal()) + (valueAboveBar ? -4 : 12) * density;
                    canvas.drawText(format(e.getVal()), xPos(e.getXIndex()), y, paint);
                }
            }
        }
    }
}
