/*
 * Holds a DataSet's tables in order; get(String) returns the first table with that exact name or
 * null, and add accepts duplicate names, which get can then never reach.
 */
package com.dorlara.framework.data.dataset;

import java.util.ArrayList;
import java.util.Iterator;

public class DataTableCollection implements Iterable<DataTable> {
    private final ArrayList<DataTable> m_tables = new ArrayList<DataTable>();

    public int getCount() {
        return m_tables.size();
    }

    public DataTable getAt(int nIndex) {
        return m_tables.get(nIndex);
    }

    public DataTable get(String strTableName) {
        for (DataTable dt : m_tables) {
            if (dt.getTableName().equals(strTableName))
                return dt;
        }
        return null;
    }

    public void add(DataTable dataTable) {
        m_tables.add(dataTable);
    }

    @Override
    public Iterator<DataTable> iterator() {
        return m_tables.iterator();
    }
}
