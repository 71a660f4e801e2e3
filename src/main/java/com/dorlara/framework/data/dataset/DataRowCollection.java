/*
 * Holds a table's rows in insertion order; this collection gains rows only through add, which ties
 * each new row to the owning table so the row's name lookups use that table's columns.
 */
package com.dorlara.framework.data.dataset;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRowCollection implements Iterable<DataRow> {
    private final DataTable m_table;
    private final ArrayList<DataRow> m_rows = new ArrayList<DataRow>();

    DataRowCollection(DataTable table) {
        m_table = table;
    }

    public int getCount() {
        return m_rows.size();
    }

    public DataRow getAt(int nIndex) {
        return m_rows.get(nIndex);
    }

    /**
     * Adds a new empty row to the table and returns it.
     */
    public DataRow add() {
        DataRow row = new DataRow(m_table);
        m_rows.add(row);
        return row;
    }

    @Override
    public Iterator<DataRow> iterator() {
        return m_rows.iterator();
    }
}
