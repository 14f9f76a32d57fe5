// Stand-in for the chart library's bar data: x labels and bar data sets (BarDataSet).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData {
    public BarData(ArrayList<?> xVals, ArrayList<? extends BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
