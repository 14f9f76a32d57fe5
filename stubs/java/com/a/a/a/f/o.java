// Stand-in for the chart library's x labels (shrunk name o): position, text style and layout flags.
package com.a.a.a.f;

import android.graphics.Color;

public class o {
    public p position = p.TOP;
    public int textColor = Color.BLACK;
    public float textSize = 10f;
    public boolean centered, avoidFirstLastClipping, adjust = true;

    public void a(p position) { this.position = position; }

    public void a(int color) { textColor = color; }

    /** Text size in dp. */
    public void a(float size) { textSize = size; }

    /** Stored only: labels are always centred on their entries. */
    public void c(boolean centered) { this.centered = centered; }

    /** Keeps the first and last labels inside the chart. */
    public void b(boolean avoid) { avoidFirstLastClipping = avoid; }

    /** Stored only: every label is drawn. */
    public void a(boolean adjust) { this.adjust = adjust; }
}
