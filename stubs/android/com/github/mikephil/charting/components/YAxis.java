// Stand-in for MPAndroidChart 2.x: y axis settings, taken and not kept.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public void setPosition(YAxisLabelPosition position) { }
    public void setSpaceTop(float f) { }
    public void setAxisMinValue(float f) { }
    public void setEnabled(boolean b) { }
    public void setDrawGridLines(boolean b) { }
}
