// Stand-in for AChartEngine 1.1: the settings of a bar or line chart (axes, labels, bars).
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private int m_nLegendHeight, m_nMarginsColor, m_nAxesColor, m_nXLabelsColor, m_nXLabels, m_nYLabels;
    private float m_fAxisTitleTextSize, m_fPointSize, m_fBarWidth;
    private String m_strXTitle = "", m_strYTitle = "";
    private double m_dXMin, m_dXMax, m_dYMin, m_dYMax, m_dBarSpacing;
    private boolean m_bApplyBackgroundColor, m_bPanX = true, m_bPanY = true;
    private final Map<Integer, Integer> m_yLabelsColors = new LinkedHashMap<>();
    private final Map<Double, String> m_xTextLabels = new LinkedHashMap<>();
    private final Map<Double, String> m_yTextLabels = new LinkedHashMap<>();
    private Paint.Align m_xLabelsAlign, m_yLabelsAlign;

    public void setLegendHeight(int n) { m_nLegendHeight = n; }
    public void setAxisTitleTextSize(float f) { m_fAxisTitleTextSize = f; }
    public void setXTitle(String title) { m_strXTitle = title; }
    public void setYTitle(String title) { m_strYTitle = title; }
    public void setXAxisMin(double d) { m_dXMin = d; }
    public void setXAxisMax(double d) { m_dXMax = d; }
    public void setYAxisMin(double d) { m_dYMin = d; }
    public void setYAxisMax(double d) { m_dYMax = d; }
    public void setApplyBackgroundColor(boolean b) { m_bApplyBackgroundColor = b; }
    public void setMarginsColor(int color) { m_nMarginsColor = color; }
    public void setAxesColor(int color) { m_nAxesColor = color; }
    public void setXLabelsColor(int color) { m_nXLabelsColor = color; }
    public void setYLabelsColor(int scale, int color) { m_yLabelsColors.put(scale, color); }
    public void setPointSize(float f) { m_fPointSize = f; }
    public void setBarWidth(float f) { m_fBarWidth = f; }
    public void setBarSpacing(double d) { m_dBarSpacing = d; }
    public void setXLabels(int n) { m_nXLabels = n; }
    public void setYLabels(int n) { m_nYLabels = n; }
    public void addXTextLabel(double x, String text) { m_xTextLabels.put(x, text); }
    public void addYTextLabel(double y, String text) { m_yTextLabels.put(y, text); }
    public void setPanEnabled(boolean bX, boolean bY) { m_bPanX = bX; m_bPanY = bY; }
    public void setXLabelsAlign(Paint.Align align) { m_xLabelsAlign = align; }
    public void setYLabelsAlign(Paint.Align align) { m_yLabelsAlign = align; }
}
