// Stand-in for the chart library's bar data (shrunk name a): x labels and bar data sets (b).
package com.a.a.a.b;

import java.util.ArrayList;

public class a extends ChartData {
    public a(ArrayList<?> xVals, ArrayList<? extends b> dataSets) {
        super(xVals, dataSets);
    }
}
