// Stand-in for MPAndroidChart 2.x: legend settings.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }
    public enum LegendForm { SQUARE }

    private LegendPosition m_position;
    private LegendForm m_form;
    private float m_fFormSize, m_fTextSize, m_fXEntrySpace;

    public void setPosition(LegendPosition position) { m_position = position; }
    public void setForm(LegendForm form) { m_form = form; }
    public void setFormSize(float f) { m_fFormSize = f; }
    public void setTextSize(float f) { m_fTextSize = f; }
    public void setXEntrySpace(float f) { m_fXEntrySpace = f; }
}
