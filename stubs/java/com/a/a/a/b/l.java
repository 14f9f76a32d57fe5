// Stand-in for the chart library's entry (shrunk name l): one y value at an x index.
package com.a.a.a.b;

public class l {
    private final float value;
    private final int xIndex;

    public l(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    /** The y value. */
    public float a() { return value; }

    public int getXIndex() { return xIndex; }
}
