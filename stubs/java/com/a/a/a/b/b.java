// Stand-in for the chart library's bar data set (shrunk name b): entries plus bar colours, shadow colour and spacing.
package com.a.a.a.b;

import android.graphics.Color;

import java.util.ArrayList;

public class b extends DataSet {
    public float barSpacePercent = 15f;
    public int[] colors = { Color.rgb(140, 234, 255) };
    public int shadowColor = Color.rgb(215, 215, 215);

    public b(ArrayList<? extends l> entries, String label) {
        super(entries, label);
    }

    /** Share of each bar's slot left empty, in percent. */
    public void a(float percent) { barSpacePercent = percent; }

    /** Bar colours, used in turn by entry. */
    public void a(int[] colors) { this.colors = colors; }

    /** Colour of the full-height shadow behind each bar. */
    public void a(int color) { shadowColor = color; }
}
