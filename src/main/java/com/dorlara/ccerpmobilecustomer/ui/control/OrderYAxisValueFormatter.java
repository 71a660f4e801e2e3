/*
 * Chart value formatter that prints each value with a fixed number of decimals, ignoring the
 * entry, data set index and viewport.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * 订单方量的数值格式：保留指定位数的小数，如 new OrderYAxisValueFormatter(1) 把 12.34 显示为 "12.3"
 */
public class OrderYAxisValueFormatter implements ValueFormatter {
    private final int m_nDigits;

    public OrderYAxisValueFormatter(int nDigits) {
        m_nDigits = nDigits;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%." + m_nDigits + "f", value);
    }
}
