// Stand-in for AChartEngine 1.1: how one series or slice is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int m_nColor;

    public void setColor(int color) { m_nColor = color; }
    public int getColor() { return m_nColor; }
}
