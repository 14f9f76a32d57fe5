// Stand-in for the chart library's x labels: position (XLabelPosition), text style and layout flags.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM }

    public XLabelPosition position = XLabelPosition.TOP;
    public int textColor = Color.BLACK;
    public float textSize = 10f;
    public boolean centered, avoidFirstLastClipping, adjust = true;

    public void setPosition(XLabelPosition position) { this.position = position; }

    public void setTextColor(int color) { textColor = color; }

    /** Text size in dp. */
    public void setTextSize(float size) { textSize = size; }

    /** Stored only: labels are always centred on their entries. */
    public void setCenterXLabelText(boolean centered) { this.centered = centered; }

    /** Keeps the first and last labels inside the chart. */
    public void setAvoidFirstLastClipping(boolean avoid) { avoidFirstLastClipping = avoid; }

    /** Stored only: every label is drawn. */
    public void setAdjustXLabels(boolean adjust) { this.adjust = adjust; }
}
