// Stand-in for MPAndroidChart 2.x: the x labels and the data sets of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<String> m_xVals;
    private final List<IBarDataSet> m_dataSets;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        m_xVals = xVals;
        m_dataSets = dataSets;
    }

    public void setValueFormatter(ValueFormatter formatter) { }
    public void setValueTextSize(float f) { }

    public List<String> getXVals() { return m_xVals; }
    public List<IBarDataSet> getDataSets() { return m_dataSets; }
}
