package com.dorlara.framework.data.dataset;

/**
 * A named set of tables; the name of a server's reply carries its result word.
 */
public class DataSet {
    private String m_strName;
    private final DataTableCollection m_tables = new DataTableCollection();

    public DataSet(String strName) {
        m_strName = strName;
    }

    public String getName() {
        return m_strName;
    }

    public DataTableCollection getTables() {
        return m_tables;
    }
}
