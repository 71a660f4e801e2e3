// Stand-in for MPAndroidChart 2.x: a bar chart view that keeps its data; it takes its settings and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {
    private final XAxis m_xAxis = new XAxis();
    private final YAxis m_axisLeft = new YAxis();
    private final YAxis m_axisRight = new YAxis();
    private final Legend m_legend = new Legend();
    private BarData m_data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These settings are ignored in this stub; MPAndroidChart applies them when drawing.
     */
    public void setDrawBarShadow(boolean b) { }
    public void setDrawValueAboveBar(boolean b) { }
    public void setDescription(String str) { }
    public void setPinchZoom(boolean b) { }
    public void setDrawGridBackground(boolean b) { }
    public void setNoDataText(String str) { }
    public void setNoDataTextDescription(String str) { }

    public XAxis getXAxis() { return m_xAxis; }
    public YAxis getAxisLeft() { return m_axisLeft; }
    public YAxis getAxisRight() { return m_axisRight; }
    public Legend getLegend() { return m_legend; }

    public void setData(BarData data) {
        m_data = data;
        invalidate();
    }

    public BarData getData() { return m_data; }

    /**
     * Ignores nMillis; MPAndroidChart animates the bars over that many milliseconds.
     */
    public void animateY(int nMillis) {
        invalidate();
    }
}
