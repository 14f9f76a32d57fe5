// Stand-in for the chart library's y labels: position (YLabelPosition: LEFT beside the plot, LEFT_INSIDE over it), text style and what they show.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class YLabels {
    public enum YLabelPosition { LEFT, LEFT_INSIDE }

    public YLabelPosition position = YLabelPosition.LEFT;
    public int textColor = Color.BLACK;
    public float textSize = 10f;
    public boolean drawUnits = true, drawTopEntry = true;

    public void setPosition(YLabelPosition position) { this.position = position; }

    public void setTextColor(int color) { textColor = color; }

    /** Text size in dp. */
    public void setTextSize(float size) { textSize = size; }

    /** Appends the chart's unit to each label. */
    public void setDrawUnitsInYLabel(boolean drawUnits) { this.drawUnits = drawUnits; }

    /** Draws the label of the top grid line. */
    public void setDrawTopYLabelEntry(boolean drawTopEntry) { this.drawTopEntry = drawTopEntry; }
}
