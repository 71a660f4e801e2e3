/*
 * EditText that acts as a bound control: its binding settings, read from layout attributes, live
 * in a SealineSoftControl, while its value is simply its text.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 绑定字段的文本框，值就是它的文本；getDataSource()为它的外键表(fillControls时给出)
 */
public class SealineEditText extends EditText implements ISealineBinding {
    private final SealineSoftControl m_binding;

    public SealineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same layout attributes are read for the binding, so fieldName, foreignTable and the
        // others are set in the layout XML.
        m_binding = new SealineSoftControl(context, attrs);
    }

    @Override
    public SealineSoftControl getBinding() {
        return m_binding;
    }

    @Override
    public String getSealineText() {
        return getText().toString();
    }

    @Override
    public void setSealineText(String strSealineText) {
        setText(strSealineText);
    }

    @Override
    public Object getValue() {
        // The value is always a String, so a blank box gives "" rather than DbNull.
        return getSealineText();
    }

    @Override
    public void setValue(Object value) {
        setText(value == null ? "" : value.toString());   //DbNull显示为""
    }
}
