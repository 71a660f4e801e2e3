// Stand-in for AChartEngine 1.1: the named values (slices) of a pie chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String m_strTitle;
    private final List<String> m_categories = new ArrayList<>();
    private final List<Double> m_values = new ArrayList<>();

    public CategorySeries(String title) {
        m_strTitle = title;
    }

    public void add(String category, double value) {
        m_categories.add(category);
        m_values.add(value);
    }

    public String getTitle() { return m_strTitle; }
    public int getItemCount() { return m_values.size(); }
    public double getValue(int index) { return m_values.get(index); }
    public String getCategory(int index) { return m_categories.get(index); }
}
