/*
 * Tests the in-memory table model: merging two tables, how missing and null values read back, and
 * name lookups on columns and on a data set's tables.
 */
package com.dorlara.framework.data.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataTableTest {
    @Test
    public void mergeKeepsColumnsOfBothAndRowsInOrderWithDbNullForMissingValues() {
        DataTable dtApp = new DataTable("Power");
        dtApp.getColumns().add("模块", "模块", String.class);
        dtApp.getColumns().add("权限名称", "权限名称", String.class);
        DataRow drApp = dtApp.getRows().add();
        drApp.setValue(0, "审批");
        drApp.setValue(1, "订单审批");
        DataTable dtUser = new DataTable("权限");
        dtUser.getColumns().add("权限名称", "权限名称", String.class);
        dtUser.getColumns().add("用户ID", "用户ID", Integer.class);
        DataRow drUser = dtUser.getRows().add();
        drUser.setValue(0, "订单提交");
        drUser.setValue(1, 2);

        DataTable dtMerge = DataTable.getMergeDataTable(dtApp, dtUser);
        assertEquals("权限", dtMerge.getTableName());
        assertEquals(3, dtMerge.getColumns().getCount());
        assertEquals(Integer.class, dtMerge.getColumns().getAt(dtMerge.getColumns().indexOf("用户ID")).getDataType());
        assertEquals(2, dtMerge.getRows().getCount());
        assertEquals("订单审批", dtMerge.getValue(0, "权限名称"));
        assertSame(DbNull.Value, dtMerge.getValue(0, "用户ID"));
        assertEquals("订单提交", dtMerge.getValue(1, "权限名称"));
        assertEquals(2, dtMerge.getValue(1, "用户ID"));
        assertSame(DbNull.Value, dtMerge.getValue(1, "模块"));
        assertEquals(1, dtApp.getRows().getCount());
    }

    @Test
    public void nullsAreDbNullAndMissingNamesAreNullOrRefused() {
        DataTable dt = new DataTable("OrderTable");
        dt.getColumns().add("ID", "ID", Integer.class);
        dt.getColumns().add("OrderState", "状态", Integer.class);
        DataRow dr = dt.getRows().add();
        dr.setValue(0, 5);
        // A column never set reads as DbNull.Value, as does one set to null.
        assertSame(DbNull.Value, dr.getValue(1));
        dr.setValue("OrderState", null);
        assertSame(DbNull.Value, dr.getValue("OrderState"));
        assertTrue(DbNull.isDbNull(dr.getValue(1)));
        assertTrue(DbNull.isDbNull(null));
        // DbNull.isDbNull treats Java null as missing but not an empty string, even though
        // DbNull.Value prints as "".
        assertFalse(DbNull.isDbNull(""));
        assertEquals("", DbNull.Value.toString());
        // Reading an unknown column name throws, while writing to an unknown name, as with 选中
        // below, adds that column.
        assertThrows(IllegalArgumentException.class, () -> dr.getValue("Creator"));

        dr.setValue("选中", true);
        assertTrue(dt.getColumns().contains("选中"));
        assertEquals(true, dt.getValue(0, "选中"));
        assertFalse(dt.getColumns().contains("Creator"));

        DataSet ds = new DataSet("OK");
        ds.getTables().add(dt);
        assertSame(dt, ds.getTables().get("OrderTable"));
        // Looking up a table name that the data set does not hold returns null rather than
        // throwing.
        assertNull(ds.getTables().get("Power"));
    }
}
