// Stand-in for the chart library's chart base (LineChart, BarChart): keeps the settings and data handed to it and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.utils.YLabels.YLabelPosition;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart extends ViewGroup {
    ChartData data;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float density = getResources().getDisplayMetrics().density;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    boolean startAtZero = true, drawYLabels = true, drawXLabels = true, drawYValues = true, drawLegend = true,
            drawBorder, highlightEnabled = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true,
            drawVerticalGrid = true, drawHorizontalGrid = true, drawGridBackground = true;
    String unit = "", description = "", noDataText = "No chart data available.";
    int gridColor = Color.GRAY;
    float gridWidth = 1f, fixedYMin = Float.NaN, fixedYMax = Float.NaN;
    /** x index picked by touch, -1 for none. */
    int highlight = -1;
    /** Plot area and y range of the last onDraw. */
    float left, top, right, bottom, yMin, yMax;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setStartAtZero(boolean v) { startAtZero = v; }
    public void setDrawYLabels(boolean v) { drawYLabels = v; }
    public void setDrawXLabels(boolean v) { drawXLabels = v; }
    public void setDrawYValues(boolean v) { drawYValues = v; }
    /** Stored only: no legend is drawn. */
    public void setDrawLegend(boolean v) { drawLegend = v; }
    public void setDrawBorder(boolean v) { drawBorder = v; }
    public void setUnit(String v) { unit = v; }
    public void setDescription(String v) { description = v; }
    public void setNoDataText(String v) { noDataText = v; }
    public void setHighlightEnabled(boolean v) { highlightEnabled = v; }
    public void setTouchEnabled(boolean v) { touchEnabled = v; }
    /** Stored only: the chart neither drags nor scales. */
    public void setDragEnabled(boolean v) { dragEnabled = v; }
    public void setScaleEnabled(boolean v) { scaleEnabled = v; }
    public void setDrawVerticalGrid(boolean v) { drawVerticalGrid = v; }
    public void setDrawHorizontalGrid(boolean v) { drawHorizontalGrid = v; }
    public void setGridColor(int v) { gridColor = v; }
    public void setDrawGridBackground(boolean v) { drawGridBackground = v; }
    public void setGridWidth(float v) { gridWidth = v; }
    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public ChartData getData() { return data; }
    public int getHighlightedIndex() { return highlight; }

    /** Clears the data; the chart then shows the no-data text. */
    public void clear() {
        data = null;
        highlight = -1;
        invalidate();
    }

    void setChartData(ChartData data) {
        this.data = data;
        highlight = -1;
        invalidate();
    }

    /** Draws the data sets inside the plot area. */
    abstract void drawData(Canvas canvas);

    float xPos(int index) { return left + (index + 0.5f) * (right - left) / data.getXVals().size(); }

    float yPos(float value) { return bottom - (value - yMin) / (yMax - yMin) * (bottom - top); }

    String format(float value) { return new DecimalFormat("#.#").format(value); }

    void text(float sizeDp, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * density);
        paint.setColor(color);
        paint.setTextAlign(align);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        // The picked index is kept and the chart redrawn, but nothing on it is marked, whereas the
        // library draws a highlight on the touched value.
        if (highlightEnabled && right > left) {
            int count = data.getXVals().size();
            highlight = Math.max(0, Math.min(count - 1, (int) ((event.getX() - left) * count / (right - left))));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 8 * density;
        if (data == null) {
            text(12, Color.GRAY, Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        yMin = startAtZero ? Math.min(0, data.getYMin()) : data.getYMin();
        yMax = data.getYMax();
        if (!Float.isNaN(fixedYMin)) { yMin = fixedYMin; yMax = fixedYMax; }
        if (yMax <= yMin) yMax = yMin + 1;
        text(yLabels.textSize, yLabels.textColor, Paint.Align.LEFT);
        float labelWidth = drawYLabels && yLabels.position == YLabelPosition.LEFT ? paint.measureText(label(yMax)) + pad : 0;
        float labelHeight = drawXLabels ? xLabels.textSize * density + pad : 0;
        left = pad + labelWidth;
        right = getWidth() - pad;
        top = pad + (xLabels.position == XLabelPosition.TOP ? labelHeight : 0);
        bottom = getHeight() - pad - (xLabels.position == XLabelPosition.BOTTOM ? labelHeight : 0);
        List<?> xVals = data.getXVals();

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridColor);
        paint.setStrokeWidth(gridWidth);
        for (int k = 0; drawHorizontalGrid && k <= 4; k++) {
            canvas.drawLine(left, bottom - k * (bottom - top) / 4, right, bottom - k * (bottom - top) / 4, paint);
        }
        for (int i = 0; drawVerticalGrid && i < xVals.size(); i++) {
            canvas.drawLine(xPos(i), top, xPos(i), bottom, paint);
        }
        if (drawBorder) canvas.drawRect(left, top, right, bottom, paint);

        drawData(canvas);

        if (drawXLabels) {
            text(xLabels.textSize, xLabels.textColor, Paint.Align.CENTER);
            float y = xLabels.position == XLabelPosition.BOTTOM ? bottom + pad + xLabels.textSize * density : top - pad;
            for (int i = 0; i < xVals.size(); i++) {
                String s = String.valueOf(xVals.get(i));
                float half = paint.measureText(s) / 2, x = xPos(i);
                if (xLabels.avoidFirstLastClipping) x = Math.max(half, Math.min(getWidth() - half, x));
                canvas.drawText(s, x, y, paint);
            }
        }
        if (drawYLabels) {
            text(yLabels.textSize, yLabels.textColor, Paint.Align.LEFT);
            float x = yLabels.position == YLabelPosition.LEFT ? pad : left + pad / 2;
            for (int k = 0; k <= (yLabels.drawTopEntry ? 4 : 3); k++) {
                float v = yMin + k * (yMax - yMin) / 4;
                canvas.drawText(label(v), x, yPos(v) - pad / 4, paint);
            }
        }
        if (description.length() > 0) {
            text(10, Color.GRAY, Paint.Align.RIGHT);
            canvas.drawText(description, right, bottom - pad / 2, paint);
        }
    }

    private String label(float value) {
        return format(value) + (yLabels.drawUnits ? unit : "");
    }
}
