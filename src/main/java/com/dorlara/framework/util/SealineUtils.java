/*
 * Static helpers for lenient integer conversion and for converting Android sp and dp units to
 * pixels.
 */
package com.dorlara.framework.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 常用的静态方法。
 */
public class SealineUtils {
    /** 数值或数字文本转为 int；null、DbNull 和空文本为 0 */
    public static int getInt(Object value) {
        if (value instanceof Number)
            return ((Number) value).intValue();
        String strValue = value == null ? "" : value.toString().trim();
        // The text is parsed as a double and then truncated, so "12.7" gives 12 and "-3.5" gives
        // -3; non-numeric text throws NumberFormatException. DbNull arrives here as an empty
        // string.
        return strValue.isEmpty() ? 0 : (int) Double.parseDouble(strValue);
    }

    public static boolean isInteger(String strValue) {
        try {
            // Only plain integers within int range pass, so "1.0" and "3000000000" both return
            // false.
            Integer.parseInt(strValue);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static float sp2px(Context context, float fSp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fSp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float fDp) {
        // The result is rounded to the nearest whole pixel, unlike sp2px, which keeps the
        // fraction.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fDp, context.getResources().getDisplayMetrics()));
    }
}
