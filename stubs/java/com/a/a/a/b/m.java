// Stand-in for the chart library's line data (shrunk name m): x labels and line data sets (n).
package com.a.a.a.b;

import java.util.ArrayList;

public class m extends ChartData {
    public m(ArrayList<?> xVals, ArrayList<? extends n> dataSets) {
        super(xVals, dataSets);
    }
}
