// Stand-in for the chart library's line chart (shrunk name g): draws line data (b.m) and, on touch, the highlight and marker view.
package com.a.a.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.a.a.a.b.DataSet;
import com.a.a.a.b.l;
import com.a.a.a.b.m;
import com.a.a.a.b.n;
import com.a.a.a.f.j;

import java.util.List;

public class g extends Chart {
    boolean highlightIndicator = true;
    float dragOffsetY;
    j marker;

    public g(Context context) { super(context); }

    public g(Context context, AttributeSet attrs) { super(context, attrs); }

    public g(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setHighlightIndicatorEnabled(boolean enabled) { highlightIndicator = enabled; }

    /** Stored only: the chart does not drag. */
    public void setDragOffsetY(float offset) { dragOffsetY = offset; }

    public void setMarkerView(j marker) { this.marker = marker; }

    public j getMarkerView() { return marker; }

    public void setData(m data) { setChartData(data); }

    /** Animates the drawing over the given milliseconds; here it just redraws. */
    public void a(int millis) { invalidate(); }

    @Override
    void drawData(Canvas canvas) {
        List<? extends DataSet> sets = data.getDataSets();
        for (DataSet s : sets) {
            n set = (n) s;
            List<? extends l> entries = set.getEntries();
            int count = entries.size();
            if (count == 0) continue;
            float[] xs = new float[count], ys = new float[count];
            for (int i = 0; i < count; i++) {
                xs[i] = xPos(entries.get(i).getXIndex());
                ys[i] = yPos(entries.get(i).a());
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
                for (int i = 0; i < count; i++) canvas.drawText(format(entries.get(i).a()), xs[i], ys[i] - 6 * density, paint);
            }
        }
        for (int s = 0; highlight >= 0 && s < sets.size(); s++) {
            for (l e : sets.get(s).getEntries()) {
                if (e.getXIndex() != highlight) continue;
                float x = xPos(highlight), y = yPos(e.a());
                if (highlightIndicator) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(density);
                    paint.setColor(((n) sets.get(s)).highlightColor);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                if (marker != null) {
                    marker.a(e, s);
                    marker.draw(canvas, x, y);
                }
            }
        }
    }
}
