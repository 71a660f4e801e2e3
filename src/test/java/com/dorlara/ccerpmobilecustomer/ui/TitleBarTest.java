/*
 * Drives the shared title bar on the project screens: refresh reloads the list from the database,
 * add replaces an open form with an empty one, and back closes the form. rowTitled finds list rows
 * by their "标题" map entry. It runs before and after a direct database update to show that the
 * reload picked up the change.
 */
package com.dorlara.ccerpmobilecustomer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;
import com.dorlara.ccerpmobilecustomer.ui.approve.ProjectEditActivity;
import com.dorlara.ccerpmobilecustomer.ui.approve.ProjectListActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;

import org.junit.Test;

import java.util.Map;

public class TitleBarTest extends ScreenTest {
    /**
     * Returns the index of the first adapter item whose "标题" entry equals strTitle. It returns -1
     * when there is no match or the list has no adapter yet, so callers can poll with ">= 0" while
     * the list loads.
     */
    private static int rowTitled(ListView listView, String strTitle) {
        Adapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (strTitle.equals(((Map<?, ?>) adapter.getItem(i)).get("标题")))
                return i;
        }
        return -1;
    }

    @Test
    public void refreshReloadsAddStartsAFreshFormBackFinishes() throws Exception {
        ProjectListActivity list = start(ProjectListActivity.class, new Intent().putExtra("TitleName", "工程信息"));
        ListView listView = list.findViewById(R.id.listViewMain);
        waitFor(() -> rowTitled(listView, "滨江花园") >= 0);
        // The rename goes straight to the database, so the new title can only appear through the
        // refresh button's reload.
        execute("UPDATE ProjectTable SET ProjectName = '滨江花园二期' WHERE ID = 1");
        list.findViewById(R.id.imageButtonTitleRefresh).performClick();
        waitFor(() -> rowTitled(listView, "滨江花园二期") >= 0);

        // The row is looked up again after the reload rather than reusing an earlier index.
        int nRow = rowTitled(listView, "滨江花园二期");
        tapRow(list, nRow);
        ProjectEditActivity edit = next(list, ProjectEditActivity.class);
        TextView name = edit.findViewById(R.id.editTextProjectName);
        waitFor(() -> name.getText().toString().equals("滨江花园二期"));

        edit.findViewById(R.id.imageButtonTitleAdd).performClick();
        // Add finishes the current form before the fresh one starts, so back from the fresh form
        // does not land on the old one.
        assertTrue(edit.isFinishing());
        ProjectEditActivity fresh = next(edit, ProjectEditActivity.class);
        assertEquals(SleEditFlag.newFlag, fresh.getEditFlag());
        // With FLAG_ACTIVITY_FORWARD_RESULT, the fresh form hands its result to whoever started
        // the finished form, here the project list.
        assertTrue((fresh.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertEquals("", ((TextView) fresh.findViewById(R.id.editTextProjectName)).getText().toString());

        assertFalse(fresh.isFinishing());
        fresh.findViewById(R.id.imageButtonTitleBack).performClick();
        assertTrue(fresh.isFinishing());
    }
}
