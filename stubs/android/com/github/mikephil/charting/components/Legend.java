// Stand-in for MPAndroidChart 2.x: legend settings, taken and not kept.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }
    public enum LegendForm { SQUARE }

    public void setPosition(LegendPosition position) { }
    public void setForm(LegendForm form) { }
    public void setFormSize(float f) { }
    public void setTextSize(float f) { }
    public void setXEntrySpace(float f) { }
}
