// Stand-in for the chart library's line data set: entries plus how their line is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet extends DataSet {
    public boolean cubic, filled, circles = true;
    public float cubicIntensity = 0.2f, lineWidth = 1f, circleSize = 3f;
    public int color = Color.rgb(140, 234, 255), highlightColor = Color.rgb(255, 187, 115);

    public LineDataSet(ArrayList<? extends Entry> entries, String label) {
        super(entries, label);
    }

    /** Draws the line as a smooth curve. */
    public void setDrawCubic(boolean cubic) { this.cubic = cubic; }

    /** Curve smoothness: how far control points reach towards the neighbours. */
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }

    /** Fills the area under the line. */
    public void setDrawFilled(boolean filled) { this.filled = filled; }

    /** Draws a circle at each entry. */
    public void setDrawCircles(boolean circles) { this.circles = circles; }

    /** Line width in dp. */
    public void setLineWidth(float width) { lineWidth = width; }

    /** Circle radius in dp. */
    public void setCircleSize(float size) { circleSize = size; }

    /** Colour of the highlight indicator. */
    public void setHighLightColor(int color) { highlightColor = color; }

    /** Colour of the line. */
    public void setColor(int color) { this.color = color; }
}
