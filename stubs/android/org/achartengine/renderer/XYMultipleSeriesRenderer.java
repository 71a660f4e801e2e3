// Stand-in for AChartEngine 1.1: the settings of a bar or line chart (axes, labels, bars), taken and not kept.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /**
     * Every setting here is dropped; AChartEngine keeps each for drawing, such as axis ranges and
     * text labels.
     */
    public void setLegendHeight(int n) { }
    public void setAxisTitleTextSize(float f) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setXAxisMin(double d) { }
    public void setXAxisMax(double d) { }
    public void setYAxisMin(double d) { }
    public void setYAxisMax(double d) { }
    public void setApplyBackgroundColor(boolean b) { }
    public void setMarginsColor(int color) { }
    public void setAxesColor(int color) { }
    public void setXLabelsColor(int color) { }
    public void setYLabelsColor(int scale, int color) { }
    public void setPointSize(float f) { }
    public void setBarWidth(float f) { }
    public void setBarSpacing(double d) { }
    public void setXLabels(int n) { }
    public void setYLabels(int n) { }
    public void addXTextLabel(double x, String text) { }
    public void addYTextLabel(double y, String text) { }
    public void setPanEnabled(boolean bX, boolean bY) { }
    public void setXLabelsAlign(Paint.Align align) { }
    public void setYLabelsAlign(Paint.Align align) { }
}
