// Stand-in for MPAndroidChart 2.x: y axis settings.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition m_position;
    private float m_fSpaceTop, m_fAxisMinValue;
    private boolean m_bEnabled = true, m_bDrawGridLines = true;

    public void setPosition(YAxisLabelPosition position) { m_position = position; }
    public void setSpaceTop(float f) { m_fSpaceTop = f; }
    public void setAxisMinValue(float f) { m_fAxisMinValue = f; }
    public void setEnabled(boolean b) { m_bEnabled = b; }
    public void setDrawGridLines(boolean b) { m_bDrawGridLines = b; }
}
