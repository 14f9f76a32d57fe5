// Stand-in for the chart library's line data set (shrunk name n): entries plus how their line is drawn.
package com.a.a.a.b;

import android.graphics.Color;

import java.util.ArrayList;

public class n extends DataSet {
    public boolean cubic, filled, circles = true;
    public float cubicIntensity = 0.2f, lineWidth = 1f, circleSize = 3f;
    public int color = Color.rgb(140, 234, 255), highlightColor = Color.rgb(255, 187, 115);

    public n(ArrayList<? extends l> entries, String label) {
        super(entries, label);
    }

    /** Draws the line as a smooth curve. */
    public void b(boolean cubic) { this.cubic = cubic; }

    /** Curve smoothness: how far control points reach towards the neighbours. */
    public void a(float intensity) { cubicIntensity = intensity; }

    /** Fills the area under the line. */
    public void c(boolean filled) { this.filled = filled; }

    /** Draws a circle at each entry. */
    public void a(boolean circles) { this.circles = circles; }

    /** Line width in dp. */
    public void c(float width) { lineWidth = width; }

    /** Circle radius in dp. */
    public void b(float size) { circleSize = size; }

    /** Colour of the highlight indicator. */
    public void b(int color) { highlightColor = color; }

    /** Colour of the line. */
    public void e(int color) { this.color = color; }
}
