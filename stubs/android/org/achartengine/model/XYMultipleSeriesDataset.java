// Stand-in for AChartEngine 1.1: the series of a bar or line chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> m_series = new ArrayList<>();

    public void addSeries(XYSeries series) { m_series.add(series); }

    public int getSeriesCount() { return m_series.size(); }
    public XYSeries getSeriesAt(int index) { return m_series.get(index); }
}
