// Stand-in for MPAndroidChart 2.x: one value at an x index.
package com.github.mikephil.charting.data;

public class Entry {
    private final float m_fVal;
    private final int m_nXIndex;

    public Entry(float val, int xIndex) {
        m_fVal = val;
        m_nXIndex = xIndex;
    }

    public float getVal() { return m_fVal; }
    public int getXIndex() { return m_nXIndex; }
}
