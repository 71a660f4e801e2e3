/*
 * A table whose rows index their values by the position of each column in the one shared column
 * list. getMergeDataTable builds a union table in two passes, first collecting columns by name and
 * then copying rows. toString prints the table name followed by one line per row.
 */
package com.dorlara.framework.data.dataset;

/**
 * A named table of typed columns and rows.
 */
public class DataTable {
    private String m_strTableName;
    private final DataColumnCollection m_columns = new DataColumnCollection();
    private final DataRowCollection m_rows = new DataRowCollection(this);

    public DataTable(String strTableName) {
        m_strTableName = strTableName;
    }

    public String getTableName() {
        return m_strTableName;
    }

    public DataColumnCollection getColumns() {
        return m_columns;
    }

    public DataRowCollection getRows() {
        return m_rows;
    }

    public Object getValue(int nRow, String strColumnName) {
        return m_rows.getAt(nRow).getValue(strColumnName);
    }

    /**
     * A new table, named as the second, with the columns of both and the rows of the first and
     * then of the second; a column a row lacks is DbNull.
     */
    public static DataTable getMergeDataTable(DataTable dtFirst, DataTable dtSecond) {
        DataTable dtMerge = new DataTable(dtSecond.getTableName());
        for (DataTable dt : new DataTable[]{dtFirst, dtSecond}) {
            // A column keeps the caption and type from its first occurrence, with the first table
            // taking precedence; a same-named column in the second table is not added again.
            for (DataColumn column : dt.getColumns()) {
                if (!dtMerge.getColumns().contains(column.getColumnName()))
                    dtMerge.getColumns().add(column.getColumnName(), column.getCaption(), column.getDataType());
            }
        }
        for (DataTable dt : new DataTable[]{dtFirst, dtSecond}) {
            for (DataRow dr : dt.getRows()) {
                DataRow drNew = dtMerge.getRows().add();
                // Values are copied by name, so column 0 of the second table lands wherever that
                // name sits in the merge. setValue(String) adds no column here because the first
                // pass already added every name.
                for (int i = 0; i < dt.getColumns().getCount(); i++)
                    drNew.setValue(dt.getColumns().getAt(i).getColumnName(), dr.getValue(i));
            }
        }
        return dtMerge;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(m_strTableName).append(":");
        for (DataRow dr : m_rows) {
            sb.append("\n");
            for (int i = 0; i < m_columns.getCount(); i++)
                sb.append(i == 0 ? "" : ", ").append(m_columns.getAt(i).getColumnName()).append("=").append(dr.getValue(i));
        }
        return sb.toString();
    }
}
