/*
 * Describes one DataTable column by name, caption and value type; a null caption falls back to the
 * column name, so the caption is non-null whenever the name is.
 */
package com.dorlara.framework.data.dataset;

/**
 * A column of a DataTable: its name, caption and value type.
 */
public class DataColumn {
    private String m_strColumnName;
    private String m_strCaption;
    private Class<?> m_dataType;

    public DataColumn(String strColumnName, String strCaption, Class<?> dataType) {
        m_strColumnName = strColumnName;
        m_strCaption = strCaption == null ? strColumnName : strCaption;
        m_dataType = dataType;
    }

    public String getColumnName() {
        return m_strColumnName;
    }

    public String getCaption() {
        return m_strCaption;
    }

    public Class<?> getDataType() {
        return m_dataType;
    }
}
