// Stand-in for MPAndroidChart 2.x: preset colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] PASTEL_COLORS = {0xFF8FB8DE, 0xFFF4A6A6, 0xFFA8D8A8, 0xFFF7D794, 0xFFC9B6E4};
}
