// Stand-in for MPAndroidChart 2.x: x axis settings.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition m_position;
    private boolean m_bDrawGridLines = true;
    private int m_nSpaceBetweenLabels;

    public void setPosition(XAxisPosition position) { m_position = position; }
    public void setDrawGridLines(boolean b) { m_bDrawGridLines = b; }
    public void setSpaceBetweenLabels(int n) { m_nSpaceBetweenLabels = n; }
}
