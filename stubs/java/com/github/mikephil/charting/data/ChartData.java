// Stand-in for the chart library's chart data base: x labels and the data sets plotted over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    private final List<?> xVals;
    private final List<? extends DataSet> dataSets;

    /**
     * Checks nothing; the library throws when any data set has more entries than x values.
     */
    ChartData(ArrayList<?> xVals, ArrayList<? extends DataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<?> getXVals() { return xVals; }

    public List<? extends DataSet> getDataSets() { return dataSets; }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (DataSet set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getVal());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (DataSet set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getVal());
        return max == -Float.MAX_VALUE ? 0 : max;
    }
}
