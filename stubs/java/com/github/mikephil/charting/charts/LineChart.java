// Stand-in for the chart library's line chart: draws line data (LineData) and, on touch, the highlight and marker view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MarkerView;

import java.util.List;

public class LineChart extends Chart {
    boolean highlightIndicator = true;
    float dragOffsetY;
    MarkerView marker;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setHighlightIndicatorEnabled(boolean enabled) { highlightIndicator = enabled; }

    /** Stored only: the chart does not drag. */
    public void setDragOffsetY(float offset) { dragOffsetY = offset; }

    public void setMarkerView(MarkerView marker) { this.marker = marker; }

    public MarkerView getMarkerView() { return marker; }

    public void setData(LineData data) { setChartData(data); }

    /** Animates the drawing over the given milliseconds; here it just redraws. */
    public void animateX(int millis) { invalidate(); }

    @Override
    void drawData(Canvas canvas) {
        List<? extends DataSet> sets = data.getDataSets();
        for (DataSet s : sets) {
            LineDataSet set = (LineDataSet) s;
            List<? extends Entry> entries = set.getEntries();
            int count = entries.size();
            if (count == 0) continue;
            float[] xs = new float[count], ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = xPos(entries.get(i).getXIndex());
                ys[i] = yPos(entries.get(i).getVal());
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < count; i++) {
                if (!set.cubic) {
                    path.lineTo(xs[i], ys[i]);
                    continue;
                }
                int before = Math.max(0, i - 2), after = Math.min(count - 1, i + 1);
                float k = set.cubicIntensity;
                path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * k, ys[i - 1] + (ys[i] - ys[before]) * k,
                        xs[i] - (xs[after] - xs[i - 1]) * k, ys[i] - (ys[after] - ys[i - 1]) * k, xs[i], ys[i]);
            }
            paint.setColor(set.color);
            if (set.filled) {
                Path fill = new Path(path);
                fill.lineTo(xs[count - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(65);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; set.circles && i < count; i++) {
                canvas.drawCircle(xs[i], ys[i], set.circleSize * density, paint);
            }
            if (drawYValues) {
                text(9, Color.DKGRAY, Paint.Align.CENTER);
                for (int i = 0; i < count; i++) canvas.drawText(format(entries.get(i).getVal()), xs[i], ys[i] - 6 * density, paint);
            }
        }
        // Every data set with an entry at the highlighted x index gets the indicator and the
        // marker, whereas the library highlights one entry of one data set.
        for (int s = 0; highlight >= 0 && s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                if (e.getXIndex() != highlight) continue;
                float x = xPos(highlight), y = yPos(e.getVal());
                if (highlightIndicator) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(density);
                    paint.setColor(((LineDataSet) sets.get(s)).highlightColor);
                    // Only a vertical line from top to bottom is drawn here; the library's line
                    // chart also draws a horizontal line through the highlighted value.
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                if (marker != null) {
                    marker.refreshContent(e, s);
                    marker.draw(canvas, x, y);
                }
            }
        }
    }
}
