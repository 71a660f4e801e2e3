/*
 * Checks SealineAdapter under Robolectric, which supplies real Android views and resources.
 * SealineMatchUp maps table columns to view ids, and one view may take more than one column.
 * Values are bound according to their type and the view. The view binder runs first and can take
 * over a view by returning true. The same adapter then follows edits to the table after
 * notifyDataSetChanged, reusing the row view it was given.
 */
package com.dorlara.framework.widget.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SealineAdapterTest {
    @Test
    public void rowViewsAreBoundByTypeAfterTheViewBinderAndFollowTheTable() throws Exception {
        DataTable dt = new DataTable("订单");
        dt.getColumns().add("ID", "ID", Integer.class);
        dt.getColumns().add("标题", "标题", String.class);
        dt.getColumns().add("内容一", "内容一", String.class);
        dt.getColumns().add("状态", "状态", Integer.class);
        dt.getColumns().add("审批", "审批", Boolean.class);
        dt.getColumns().add("选中", "选中", Boolean.class);
        DataRow dr = dt.getRows().add();
        dr.setValue(0, 7);
        dr.setValue(1, "滨江花园");
        dr.setValue(3, 1);
        dr.setValue(4, false);
        dr.setValue(5, true);

        SealineMatchUp matchUp = new SealineMatchUp();
        matchUp.add("标题", R.id.textViewTitle);
        matchUp.add("内容一", R.id.textViewMain);
        matchUp.add("状态", R.id.textViewState);
        matchUp.add("审批", R.id.buttonApprove);
        // Two columns go to the approve button: 审批 sets its visibility and ID sets its tag. The
        // same pattern gives the checkbox its checked state from 选中 and its tag from ID.
        matchUp.add("ID", R.id.buttonApprove);
        matchUp.add("ID", R.id.checkboxSelected);
        matchUp.add("选中", R.id.checkboxSelected);
        Context context = RuntimeEnvironment.getApplication();
        SealineAdapter adapter = new SealineAdapter(context, dt, R.layout.task_list_item, matchUp);
        // The binder returns true only for textViewState, which replaces the default binding
        // there, so state 1 reads "状态1". For every other view it returns false and the adapter
        // binds the value itself.
        adapter.setViewBinder((view, value, strText) -> {
            if (view.getId() != R.id.textViewState)
                return false;
            ((TextView) view).setText("状态" + value);
            return true;
        });
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("滨江花园", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        // 内容一 was never set, so DbNull.Value binds as an empty text.
        assertEquals("", ((TextView) row.findViewById(R.id.textViewMain)).getText().toString());
        assertEquals("状态1", ((TextView) row.findViewById(R.id.textViewState)).getText().toString());
        // 审批 is false, so the approve button is GONE; once 审批 is set to true below, it becomes
        // VISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.buttonApprove).getVisibility());
        assertEquals(7, row.findViewById(R.id.buttonApprove).getTag());
        CheckBox checkBox = row.findViewById(R.id.checkboxSelected);
        assertTrue(checkBox.isChecked());
        assertEquals(7, checkBox.getTag());

        @SuppressWarnings("unchecked")
        Map<String, Object> item = (Map<String, Object>) adapter.getItem(0);
        // Each item is a map holding all six columns, unset ones as DbNull.Value.
        assertEquals(6, item.size());
        assertEquals(7, item.get("ID"));
        assertEquals(false, item.get("审批"));
        assertSame(DbNull.Value, item.get("内容一"));
        // Writing the item throws NotSerializableException if any of its values cannot be
        // serialized, so this line checks that the map and DbNull.Value can be.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);

        dr.setValue(1, "科技园二期");
        dr.setValue(4, true);
        dr.setValue(5, false);
        dt.getRows().add().setValue(1, "城东学校");
        // The adapter reads the table itself, so a changed row and an added row show up after this
        // call with no new adapter.
        adapter.notifyDataSetChanged();
        assertEquals(2, adapter.getCount());
        // The old row is passed back as the view to reuse, and checkBox still points into it, so
        // the later assertFalse also shows the same view was rebound.
        row = adapter.getView(0, row, parent);
        assertEquals("科技园二期", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonApprove).getVisibility());
        assertFalse(checkBox.isChecked());
        assertEquals("城东学校", ((Map<?, ?>) adapter.getItem(1)).get("标题"));
        // 下拉框展开的行同样绑定
        assertEquals("城东学校", ((TextView) adapter.getDropDownView(1, null, parent).findViewById(R.id.textViewTitle)).getText().toString());
    }
}
