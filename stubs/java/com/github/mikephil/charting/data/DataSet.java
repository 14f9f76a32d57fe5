// Stand-in for the chart library's data set base: the entries and label that line and bar sets keep.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
    private final List<? extends Entry> entries;
    private final String label;

    DataSet(ArrayList<? extends Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<? extends Entry> getEntries() { return entries; }

    public String getLabel() { return label; }
}
