package com.dorlara.framework.widget.grid;

import java.util.ArrayList;

/**
 * Pairs of (column name, view id); a column may go to several views and several columns to one
 * view.
 */
public class SealineMatchUp {
    private final ArrayList<String> m_columnNames = new ArrayList<String>();
    private final ArrayList<Integer> m_viewIds = new ArrayList<Integer>();

    public void add(String strColumnName, int nViewId) {
        m_columnNames.add(strColumnName);
        m_viewIds.add(nViewId);
    }

    public int getCount() {
        return m_columnNames.size();
    }

    public String getColumnName(int nIndex) {
        return m_columnNames.get(nIndex);
    }

    public int getViewId(int nIndex) {
        return m_viewIds.get(nIndex);
    }
}
