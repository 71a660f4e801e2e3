// Stand-in for MPAndroidChart 2.x: x axis settings, taken and not kept.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) { }
    public void setDrawGridLines(boolean b) { }
    public void setSpaceBetweenLabels(int n) { }
}
