/*
 * Tests the task notice list and the notice form: creating a notice from a project, editing a
 * locked notice, deleting it, and moving it through its states with the approval buttons in both
 * places. States read from the 状态 column are 0 for 未审核, 1 for 已审核 and 3 for the approved notice.
 * The list's rows and buttons are checked against the database after each action. The list shows
 * ID 3 on row 0 and ID 1 on row 2, so tests pick notices by those positions.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 任务通知单 → TaskNotifyListActivity → TaskNotifyEditActivity. */
public class TaskNotifyTest extends ScreenTest {
    /**
     * Fourteen columns joined with "|", so one string compares a whole saved notice, including 方量
     * rendered as "66.0" and the state as "0".
     */
    private static final String FIELDS = "CONCAT_WS('|', 工程名称, 工程地点, 委托单位, 联系人, 联系人电话, 浇注部位, 方量, 强度等级, 浇注方式, 坍落度, 泵车, 初凝周期, 制单人, 状态)";

    /** Which of 审批, 审核, 弃审 (and on the notice 保存, 删除) show, e.g. "审核". */
    private static String shown(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE)
                s.append(text(root, id));
        }
        return s.toString();
    }

    private static String rowButtons(TaskNotifyListActivity list, int position) {
        return shown(row(list, position), R.id.buttonApprove, R.id.buttonCheck, R.id.buttonDropApproval);
    }

    private static String noticeButtons(TaskNotifyEditActivity edit) {
        // The notice form's buttons are found through the window's decor view. Its OK button reads
        // "修改" while the notice is locked and "保存" once editing is unlocked.
        return shown(edit.getWindow().getDecorView(), R.id.buttonOk, R.id.buttonApprove, R.id.buttonCheck, R.id.buttonUnApprove, R.id.buttonDelete);
    }

    private static TaskNotifyEditActivity openNotice(TaskNotifyListActivity list, int position) {
        tapRow(list, position);
        TaskNotifyEditActivity edit = next(list, TaskNotifyEditActivity.class);
        // The pour part field is filled only once the notice has loaded, so a non-empty value
        // marks the form ready.
        waitFor(() -> !text(edit, R.id.editTextPourPart).isEmpty());
        return edit;
    }

    @Test
    public void newNoticeTakesTheProjectsDetailsAndIsSavedUnchecked() throws Exception {
        TaskNotifyListActivity list = open("任务通知单", TaskNotifyListActivity.class);
        waitFor(() -> rows(list) == 3);
        assertEquals("已审批", text(row(list, 0), R.id.textViewState));
        tap(list, R.id.btnAddTask);
        TaskNotifyEditActivity edit = next(list, TaskNotifyEditActivity.class);
        // The pump truck spinner having its 3 entries marks the choice lists as loaded; picking
        // before that would select from empty spinners.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinnerPumpTruck)).getCount() == 3);
        // Choosing the project fills its address, client unit, contact and phone, which the next
        // assertion reads back from the form.
        pick(edit, R.id.spinnerProjectName, 1); // 科技园二期
        assertEquals("高新区创业大道9号|高新建设|赵敏|13800000002", text(edit, R.id.editTextProjectAddress) + "|" + text(edit, R.id.editTextDelegateUnit)
                + "|" + text(edit, R.id.editTextHead) + "|" + text(edit, R.id.editTextHeadPhone));
        type(edit, R.id.editTextPourPart, "地下室顶板");
        type(edit, R.id.editTextVolume, "66");
        pick(edit, R.id.spinnerStrengthGrade, 5);
        pick(edit, R.id.spinnerPourMode, 2);
        pick(edit, R.id.spinnerSlump, 0);
        pick(edit, R.id.spinnerPumpTruck, 1);
        pick(edit, R.id.spinnerInitial, 3);
        tap(edit, R.id.buttonOk);
        waitFor(edit::isFinishing);
        // The new notice gets ID 4 and state 0, with 张经理 as the one who made it.
        assertEquals("科技园二期|高新区创业大道9号|高新建设|赵敏|13800000002|地下室顶板|66.0|C40|塔吊|120±20|汽车泵|10小时|张经理|0",
                query("SELECT " + FIELDS + " FROM 任务通知单 WHERE ID = 4"));
        back(list, edit);
        waitFor(() -> rows(list) == 4);
        // The newest notice is listed first, so the saved notice takes row 0 as 未审核.
        assertEquals("未审核", text(row(list, 0), R.id.textViewState));
    }

    @Test
    public void openedNoticeIsLockedUntilModifyThenSavesAndIsDeletedAfterConfirming() throws Exception {
        TaskNotifyListActivity list = open("任务通知单", TaskNotifyListActivity.class);
        waitFor(() -> rows(list) == 3);
        TaskNotifyEditActivity edit = openNotice(list, 2); // ID 1, 未审核
        assertEquals("未审核", text(edit, R.id.textState));
        assertEquals("6小时", ((Spinner) edit.findViewById(R.id.spinnerInitial)).getSelectedItem());
        assertEquals("修改审核删除", noticeButtons(edit));
        // An opened notice starts read-only; the first OK tap only unlocks the fields and hides
        // delete, and the second one saves.
        assertFalse(edit.findViewById(R.id.editTextPourPart).isEnabled());
        tap(edit, R.id.buttonOk);
        assertTrue(edit.findViewById(R.id.editTextPourPart).isEnabled());
        assertEquals("保存审核", noticeButtons(edit));
        type(edit, R.id.editTextPourPart, "3号楼三层梁板");
        tap(edit, R.id.buttonOk);
        waitFor(edit::isFinishing);
        assertEquals("滨江花园|滨江路18号|滨江置业|王强|13800000001|3号楼三层梁板|80.0|C30|泵送|160±20|汽车泵|6小时|张经理|0",
                query("SELECT " + FIELDS + " FROM 任务通知单 WHERE ID = 1"));

        TaskNotifyEditActivity again = openNotice(list, 2);
        tap(again, R.id.buttonDelete);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(1L, query("SELECT COUNT(*) FROM 任务通知单 WHERE ID = 1"));
        confirm();
        waitFor(again::isFinishing);
        assertEquals(0L, query("SELECT COUNT(*) FROM 任务通知单 WHERE ID = 1"));
    }

    @Test
    public void approvalButtonsFollowTheRowsFlagsInTheListAndOnTheNotice() throws Exception {
        TaskNotifyListActivity list = open("任务通知单", TaskNotifyListActivity.class);
        waitFor(() -> rows(list) == 3);
        assertEquals("审核", rowButtons(list, 2));
        row(list, 2).findViewById(R.id.buttonCheck).performClick();
        confirm();
        waitFor(() -> text(row(list, 2), R.id.textViewState).equals("已审核"));
        // Checking the row moves ID 1 from state 0 to 1 and swaps its buttons from "审核" to "审批弃审".
        assertEquals(1, query("SELECT 状态 FROM 任务通知单 WHERE ID = 1"));
        assertEquals("审批弃审", rowButtons(list, 2));

        TaskNotifyEditActivity edit = openNotice(list, 2);
        assertEquals("已审核", text(edit, R.id.textState));
        assertEquals("审批弃审", noticeButtons(edit));
        tap(edit, R.id.buttonApprove);
        confirm();
        waitFor(edit::isFinishing);
        // Approving from the notice sets state 3 and closes the form.
        assertEquals(3, query("SELECT 状态 FROM 任务通知单 WHERE ID = 1"));

        assertEquals("弃审", rowButtons(list, 0)); // ID 3, 已审批
        row(list, 0).findViewById(R.id.buttonDropApproval).performClick();
        confirm();
        waitFor(() -> text(row(list, 0), R.id.textViewState).equals("未审核"));
        // Dropping the approval of ID 3 returns it to state 0.
        assertEquals(0, query("SELECT 状态 FROM 任务通知单 WHERE ID = 3"));

        // The database now says ID 3 is checked while the list still shows it as 未审核 with the
        // check button. The tap is refused with a toast, so the action is judged against the
        // stored state and not the row's shown one.
        execute("UPDATE 任务通知单 SET 状态 = 1 WHERE ID = 3"); // checked meanwhile elsewhere
        row(list, 0).findViewById(R.id.buttonCheck).performClick();
        confirm();
        waitFor(() -> "当前状态不能审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未审核", text(row(list, 0), R.id.textViewState));
    }
}
