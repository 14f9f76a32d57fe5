// Stand-in for the chart library's data set base: the entries and label that line and bar sets keep.
package com.a.a.a.b;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
    private final List<? extends l> entries;
    private final String label;

    DataSet(ArrayList<? extends l> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<? extends l> getEntries() { return entries; }

    public String getLabel() { return label; }
}
