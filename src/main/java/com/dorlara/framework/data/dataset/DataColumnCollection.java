/*
 * Keeps a table's columns in order; a column's position here is the index DataRow stores its value
 * under. Name lookups scan the list and match exactly and case-sensitively.
 */
package com.dorlara.framework.data.dataset;

import java.util.ArrayList;
import java.util.Iterator;

public class DataColumnCollection implements Iterable<DataColumn> {
    private final ArrayList<DataColumn> m_columns = new ArrayList<DataColumn>();

    public int getCount() {
        return m_columns.size();
    }

    public DataColumn getAt(int nIndex) {
        return m_columns.get(nIndex);
    }

    /**
     * Returns the first match or -1. add does not reject duplicates, so a repeated name is only
     * ever found at its first position.
     */
    public int indexOf(String strColumnName) {
        for (int i = 0; i < m_columns.size(); i++) {
            if (m_columns.get(i).getColumnName().equals(strColumnName))
                return i;
        }
        return -1;
    }

    public boolean contains(String strColumnName) {
        return indexOf(strColumnName) >= 0;
    }

    public DataColumn add(String strColumnName, String strCaption, Class<?> dataType) {
        DataColumn column = new DataColumn(strColumnName, strCaption, dataType);
        m_columns.add(column);
        return column;
    }

    @Override
    public Iterator<DataColumn> iterator() {
        return m_columns.iterator();
    }
}
