package com.dorlara.ccerpmobilecustomer.ui.control;

/**
 * How an edit screen was opened; value() travels in the "EditFlag" extra, toString() is shown and
 * sent to the server as the save's "Flag".
 */
public enum SleEditFlag {
    newFlag(1, "新增"), modifyFlag(2, "修改"), revertFlag(3, "撤销");

    private final int m_nValue;
    private final String m_strName;

    SleEditFlag(int nValue, String strName) {
        m_nValue = nValue;
        m_strName = strName;
    }

    public int value() {
        return m_nValue;
    }

    public static SleEditFlag valueOf(int nValue) {
        for (SleEditFlag flag : values()) {
            if (flag.m_nValue == nValue)
                return flag;
        }
        return newFlag;
    }

    @Override
    public String toString() {
        return m_strName;
    }
}
