// Stand-in for the chart library's y labels (shrunk name q): position, text style and what they show.
package com.a.a.a.f;

import android.graphics.Color;

public class q {
    public r position = r.LEFT;
    public int textColor = Color.BLACK;
    public float textSize = 10f;
    public boolean drawUnits = true, drawTopEntry = true;

    public void a(r position) { this.position = position; }

    public void a(int color) { textColor = color; }

    /** Text size in dp. */
    public void a(float size) { textSize = size; }

    /** Appends the chart's unit to each label. */
    public void a(boolean drawUnits) { this.drawUnits = drawUnits; }

    /** Draws the label of the top grid line. */
    public void b(boolean drawTopEntry) { this.drawTopEntry = drawTopEntry; }
}
