/*
 * Holds bound controls in list order; get(String) returns the first whose field name matches
 * exactly, so a repeated name hides later entries.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import java.util.ArrayList;

/**
 * SealineActivity.getOtherFields()：没有界面的绑定字段
 */
public class SealineSoftControlCollection extends ArrayList<SealineSoftControl> {
    //按字段名查找，没有时为null
    public SealineSoftControl get(String strFieldName) {
        for (SealineSoftControl control : this) {
            if (strFieldName.equals(control.getFieldName()))
                return control;
        }
        return null;
    }
}
