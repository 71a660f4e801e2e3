// Stand-in for AChartEngine 1.1: the bar chart kind.
package org.achartengine.chart;

public class BarChart {
    public enum Type { DEFAULT }
}
