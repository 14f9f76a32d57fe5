// Stand-in for the chart library's line data: x labels and line data sets (LineDataSet).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData extends ChartData {
    public LineData(ArrayList<?> xVals, ArrayList<? extends LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
