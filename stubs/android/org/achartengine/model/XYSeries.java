// Stand-in for AChartEngine 1.1: a named list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String m_strTitle;
    private final List<double[]> m_points = new ArrayList<>();

    public XYSeries(String title) {
        m_strTitle = title;
    }

    /**
     * Keeps insertion order; AChartEngine's series stays sorted by x.
     */
    public void add(double x, double y) { m_points.add(new double[]{x, y}); }

    public String getTitle() { return m_strTitle; }
    public int getItemCount() { return m_points.size(); }
    public double getX(int index) { return m_points.get(index)[0]; }
    public double getY(int index) { return m_points.get(index)[1]; }
}
