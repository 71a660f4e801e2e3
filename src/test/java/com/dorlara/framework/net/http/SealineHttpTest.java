/*
 * Tests SealineHttp: a data set sent through toJson and fromJson keeps its name, tables, column
 * captions and types, typed values and missing values. A server that cannot be reached makes each
 * call return null or -1 rather than throw. The second row leaves ID and 审批 unset to check that
 * DbNull.Value survives the trip.
 */
package com.dorlara.framework.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dorlara.framework.data.dataset.DataColumn;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;

import org.json.JSONObject;
import org.junit.Test;

public class SealineHttpTest {
    @Test
    public void dataSetSurvivesTheWireWithTypesAndDbNull() throws Exception {
        DataTable dt = new DataTable("OrderTable");
        dt.getColumns().add("ID", "编号", Integer.class);
        dt.getColumns().add("PlanVolume", "方量", Double.class);
        dt.getColumns().add("审批", "审批", Boolean.class);
        dt.getColumns().add("ProjectName", "工程", String.class);
        DataRow dr = dt.getRows().add();
        dr.setValue(0, 7);
        dr.setValue(1, 120.0);
        dr.setValue(2, true);
        dr.setValue(3, "滨江花园");
        dr = dt.getRows().add();
        dr.setValue(1, 45.5);
        dr.setValue(3, "2024-05-01 08:00:00");
        DataSet ds = new DataSet("OK");
        ds.getTables().add(dt);
        // An empty table with no columns is included to show that it comes back with 0 columns
        // rather than being dropped.
        ds.getTables().add(new DataTable("强度等级"));

        // The JSON is turned into a string and parsed again, so only what survives text form is
        // checked.
        DataSet back = SealineHttp.fromJson(new JSONObject(SealineHttp.toJson(ds).toString()));
        assertEquals("OK", back.getName());
        assertEquals(2, back.getTables().getCount());
        assertEquals(0, back.getTables().get("强度等级").getColumns().getCount());
        DataTable dtBack = back.getTables().get("OrderTable");
        DataColumn planVolume = dtBack.getColumns().getAt(dtBack.getColumns().indexOf("PlanVolume"));
        assertEquals("方量", planVolume.getCaption());
        assertEquals(Double.class, planVolume.getDataType());
        assertEquals(Integer.valueOf(7), dtBack.getValue(0, "ID"));
        assertEquals(Double.valueOf(120.0), dtBack.getValue(0, "PlanVolume"));
        assertEquals(Boolean.TRUE, dtBack.getValue(0, "审批"));
        assertEquals("滨江花园", dtBack.getValue(0, "ProjectName"));
        assertSame(DbNull.Value, dtBack.getValue(1, "ID"));
        assertSame(DbNull.Value, dtBack.getValue(1, "审批"));
        assertEquals(Double.valueOf(45.5), dtBack.getValue(1, "PlanVolume"));
        // A date-like text in a String column comes back as the same string rather than as a date.
        assertEquals("2024-05-01 08:00:00", dtBack.getValue(1, "ProjectName"));
    }

    @Test
    public void unreachableServerGivesNull() {
        // Nothing accepts connections on port 1 of the local host, so every request fails at once.
        SealineHttp http = new SealineHttp("http://127.0.0.1:1/MobileServices.ashx");
        assertNull(http.getServerDataSet("1.0", "系统", "登录", null, null));
        assertNull(http.getServerString("1.0", "系统", "企业认证", null, null));
        // sendToServer reports failure as -1, while the two getters return null.
        assertEquals(-1, http.sendToServer("1.0", "心跳", "用户", "1", null, null));
    }
}
