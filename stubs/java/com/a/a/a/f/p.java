// Stand-in for the chart library's x label position (shrunk name p).
package com.a.a.a.f;

public enum p { TOP, BOTTOM }
