/*
 * Stores one row's values by column index in a list that can be shorter than the table's column
 * count. Reads past its end and stored nulls both return DbNull.Value, and name-based access
 * resolves through the owning table's columns.
 */
package com.dorlara.framework.data.dataset;

import java.util.ArrayList;

/**
 * A row of a DataTable. Values keep their types; a database NULL is DbNull.
 */
public class DataRow {
    private final DataTable m_table;
    private final ArrayList<Object> m_values = new ArrayList<Object>();

    DataRow(DataTable table) {
        m_table = table;
    }

    public DataTable getTable() {
        return m_table;
    }

    public Object getValue(int nColumnIndex) {
        Object value = nColumnIndex < m_values.size() ? m_values.get(nColumnIndex) : null;
        return value == null ? DbNull.Value : value;
    }

    public Object getValue(String strColumnName) {
        int nIndex = m_table.getColumns().indexOf(strColumnName);
        if (nIndex < 0)
            throw new IllegalArgumentException("no column " + strColumnName + " in " + m_table.getTableName());
        return getValue(nIndex);
    }

    public void setValue(int nColumnIndex, Object value) {
        // Pads with DbNull first: setting column 3 on an empty row gives [DbNull, DbNull, DbNull,
        // value].
        while (m_values.size() <= nColumnIndex)
            m_values.add(DbNull.Value);
        m_values.set(nColumnIndex, value == null ? DbNull.Value : value);
    }

    /**
     * Sets the value of a column, adding the column when the table lacks it.
     */
    public void setValue(String strColumnName, Object value) {
        DataColumnCollection columns = m_table.getColumns();
        int nIndex = columns.indexOf(strColumnName);
        if (nIndex < 0) {
            // The new column takes the value's runtime class, or Object for null. It belongs to
            // the whole table, so the other rows read DbNull for it.
            columns.add(strColumnName, strColumnName, value == null ? Object.class : value.getClass());
            nIndex = columns.getCount() - 1;
        }
        setValue(nIndex, value);
    }
}
