// Stand-in for the chart library's bar entry (shrunk name c).
package com.a.a.a.b;

public class c extends l {
    public c(float value, int xIndex) {
        super(value, xIndex);
    }
}
