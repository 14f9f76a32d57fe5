// Stand-in for the chart library's bar data set: entries plus bar colours, shadow colour and spacing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class BarDataSet extends DataSet {
    public float barSpacePercent = 15f;
    public int[] colors = { Color.rgb(140, 234, 255) };
    public int shadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(ArrayList<? extends Entry> entries, String label) {
        super(entries, label);
    }

    /** Share of each bar's slot left empty, in percent. */
    public void setBarSpacePercent(float percent) { barSpacePercent = percent; }

    /** Bar colours, used in turn by entry. */
    public void setColors(int[] colors) { this.colors = colors; }

    /** Colour of the full-height shadow behind each bar. */
    public void setBarShadowColor(int color) { shadowColor = color; }
}
