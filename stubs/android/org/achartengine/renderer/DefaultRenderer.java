// Stand-in for AChartEngine 1.1: the chart title and the series renderers; other settings are taken and not kept.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private String m_strChartTitle = "";
    private final List<SimpleSeriesRenderer> m_renderers = new ArrayList<>();

    public void setChartTitle(String title) { m_strChartTitle = title; }
    /**
     * These settings are dropped here; AChartEngine's renderer keeps them for drawing.
     */
    public void setChartTitleTextSize(float f) { }
    public void setLabelsTextSize(float f) { }
    public void setLegendTextSize(float f) { }
    public void setBackgroundColor(int color) { }
    public void setMargins(int[] margins) { }
    public void setLabelsColor(int color) { }
    public void setShowLegend(boolean b) { }
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { m_renderers.add(renderer); }

    public String getChartTitle() { return m_strChartTitle; }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return m_renderers.get(index); }
}
