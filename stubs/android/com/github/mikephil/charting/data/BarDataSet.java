// Stand-in for MPAndroidChart 2.x: a labelled list of bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> m_entries;
    private final String m_strLabel;

    public BarDataSet(List<BarEntry> entries, String label) {
        m_entries = entries;
        m_strLabel = label;
    }

    /**
     * Colour is ignored here; MPAndroidChart stores it for drawing.
     */
    public void setColor(int color) { }

    @Override
    public List<BarEntry> getEntries() { return m_entries; }

    @Override
    public String getLabel() { return m_strLabel; }
}
