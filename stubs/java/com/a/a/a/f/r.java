// Stand-in for the chart library's y label position (shrunk name r): LEFT beside the plot, LEFT_INSIDE over it.
package com.a.a.a.f;

public enum r { LEFT, LEFT_INSIDE }
