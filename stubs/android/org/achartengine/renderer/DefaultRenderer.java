// Stand-in for AChartEngine 1.1: the chart settings and the series renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private String m_strChartTitle = "";
    private float m_fChartTitleTextSize, m_fLabelsTextSize, m_fLegendTextSize;
    private int m_nBackgroundColor, m_nLabelsColor;
    private int[] m_nMargins;
    private boolean m_bShowLegend = true;
    private final List<SimpleSeriesRenderer> m_renderers = new ArrayList<>();

    public void setChartTitle(String title) { m_strChartTitle = title; }
    public void setChartTitleTextSize(float f) { m_fChartTitleTextSize = f; }
    public void setLabelsTextSize(float f) { m_fLabelsTextSize = f; }
    public void setLegendTextSize(float f) { m_fLegendTextSize = f; }
    public void setBackgroundColor(int color) { m_nBackgroundColor = color; }
    public void setMargins(int[] margins) { m_nMargins = margins; }
    public void setLabelsColor(int color) { m_nLabelsColor = color; }
    public void setShowLegend(boolean b) { m_bShowLegend = b; }
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { m_renderers.add(renderer); }

    public String getChartTitle() { return m_strChartTitle; }
    public int getSeriesRendererCount() { return m_renderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return m_renderers.get(index); }
}
