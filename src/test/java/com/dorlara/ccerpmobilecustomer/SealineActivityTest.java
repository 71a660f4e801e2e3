/*
 * Exercises SealineActivity's binding on two approval edit screens started with the EditFlag, Id
 * and Title extras their lists send. The first test checks the DataSet getQueryInfo builds for the
 * server: in modify mode the main row plus each lookup table once, in new mode the lookups alone.
 * The second waits for a modified task notice to load, then checks spinner selection by stored
 * value, checkData, and the DataTable that getData builds from the form.
 */
package com.dorlara.ccerpmobilecustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.ui.approve.OrderEditActivity;
import com.dorlara.ccerpmobilecustomer.ui.approve.TaskNotifyEditActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineEditText;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSpinner;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.ccerpmobilecustomer.ui.control.SleOperateMode;
import com.dorlara.ccerpmobilecustomer.ui.control.SleValueFrom;
import com.dorlara.framework.data.dataset.DataColumn;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The binding engine (SealineActivity) on real edit screens opened with the extras their lists send. */
public class SealineActivityTest extends ScreenTest {
    /**
     * The edit flag travels as its int value(), and both screens get the same Title.
     */
    private static Intent extras(SleEditFlag flag, int id) {
        return new Intent().putExtra("EditFlag", flag.value()).putExtra("Id", id).putExtra("Title", "订单审批");
    }

    /**
     * Joins table or column names with commas in iteration order. Every item must be a DataTable
     * or a DataColumn for the casts to hold.
     */
    private static String names(Iterable<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items)
            names.add(o instanceof DataTable ? ((DataTable) o).getTableName() : ((DataColumn) o).getColumnName());
        return String.join(",", names);
    }

    @Test
    public void queryInfoAsksTheMainRowOnlyWhenModifyingAndEachLookupOnce() {
        OrderEditActivity edit = start(OrderEditActivity.class, extras(SleEditFlag.modifyFlag, 2));
        DataSet ds = edit.getQueryInfo(edit.findViewById(R.id.layoutMainContainer));

        assertEquals("OrderTable", ds.getName());
        // The main table comes first, then ProjectTable and each lookup, each asked for once.
        assertEquals("OrderTable,ProjectTable,强度等级,浇注方式,坍落度", names(ds.getTables()));
        DataTable main = ds.getTables().get("OrderTable");
        // Column order is not fixed, so the names are sorted through a TreeSet before comparing.
        assertEquals("[Contact, Creator, EnterpriseID, EntrustingUnit, ID, OrderState, PlanVolume, PourMode, PourPart, ProjectAddress, "
                + "ProjectName, Recipient, Slump, StrengthGrade]", new TreeSet<>(List.of(names(main.getColumns()).split(","))).toString());
        // The main table carries a single row holding the Id extra, 2, as its key.
        assertEquals(1, main.getRows().getCount());
        assertEquals(2, main.getValue(0, "ID"));
        // ProjectTable is asked for with no columns, while the 强度等级 lookup asks for ID and its
        // display column.
        assertEquals("", names(ds.getTables().get("ProjectTable").getColumns()));
        assertEquals("ID,强度等级", names(ds.getTables().get("强度等级").getColumns()));

        // In new mode there is no row to load, so the main table is left out.
        OrderEditActivity add = start(OrderEditActivity.class, extras(SleEditFlag.newFlag, 0));
        assertEquals("ProjectTable,强度等级,浇注方式,坍落度", names(add.getQueryInfo(add.findViewById(R.id.layoutMainContainer)).getTables()));
    }

    @Test
    public void filledFormSelectsByValueAndGivesIdAndEveryReadWriteField() {
        TaskNotifyEditActivity edit = start(TaskNotifyEditActivity.class, extras(SleEditFlag.modifyFlag, 2));
        // The form fills asynchronously, and a non-empty project address is taken as the sign that
        // the row has arrived.
        waitFor(() -> !((TextView) edit.findViewById(R.id.editTextProjectAddress)).getText().toString().isEmpty());
        View container = edit.findViewById(R.id.layoutMainContainer);
        SealineSpinner strength = edit.findViewById(R.id.spinnerStrengthGrade);
        // Spinners select by the stored value rather than by position: the grade list has 6
        // entries and the saved grade sits at index 4.
        assertEquals(6, strength.getAdapter().getCount());
        assertEquals(4, strength.getSelectedItemPosition());
        assertEquals(1, ((SealineSpinner) edit.findViewById(R.id.spinnerProjectName)).getSelectedItemPosition());
        assertEquals(2, ((SealineSpinner) edit.findViewById(R.id.spinnerPumpTruck)).getSelectedItemPosition());
        assertEquals("地下室侧墙", ((TextView) edit.findViewById(R.id.editTextPourPart)).getText().toString());
        assertTrue(edit.checkData(container));

        ((SealineEditText) edit.findViewById(R.id.editTextPourPart)).setOperatorMode(SleOperateMode.readOnly);
        strength.setValueFrom(SleValueFrom.foreignKey);
        DataTable dt = edit.getData(container);
        DataRow dr = dt.getRows().getAt(0);
        assertEquals("任务通知单", dt.getTableName());
        assertEquals(2, dr.getValue("ID"));
        assertEquals("科技园二期", dr.getValue("工程名称"));
        assertEquals("拖泵", dr.getValue("泵车"));
        assertEquals(5, dr.getValue("强度等级"));
        // 方量 comes back as the text "150.0", not as a number.
        assertEquals("150.0", dr.getValue("方量"));
        assertTrue(dt.getColumns().contains("状态"));
        assertFalse(dt.getColumns().contains("浇注部位"));
    }
}
