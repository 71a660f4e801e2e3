/*
 * Robolectric tests that drive the order screens end to end. Each test opens a screen by its
 * title, waits until a field or the list is filled, then acts by taps, selections and setText. It
 * then checks toasts, visible text and the database rows the save wrote. listed turns the list
 * into one comparable string, and sorted removes dependence on row order where only the set of
 * rows matters.
 */
package com.dorlara.ccerpmobilecustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.ui.approve.OrderEditActivity;
import com.dorlara.ccerpmobilecustomer.ui.approve.OrderListActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSpinner;
import com.dorlara.ccerpmobilecustomer.ui.order.TaskOrderEdit;
import com.dorlara.ccerpmobilecustomer.ui.order.TaskOrderList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Submit an order, orders by date, approve orders. */
public class OrderScreensTest extends ScreenTest {
    /** Title and state label of each row the list shows, e.g. "订单号:DD0001 未接收". */
    private static String listed(Activity a) {
        // An empty list gives an empty string, which the tests' waits treat as not loaded yet.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(a); i++) {
            View row = row(a, i);
            sb.append(sb.length() == 0 ? "" : ",").append(text(row, R.id.textViewTitle)).append(' ').append(text(row, R.id.textViewState));
        }
        return sb.toString();
    }

    /** Taps the list row whose title is this text. */
    private static void tapRow(Activity a, String title) {
        // The first row whose title matches exactly is tapped, and a missing title fails the test
        // rather than passing quietly.
        for (int i = 0; i < rows(a); i++) {
            if (text(row(a, i), R.id.textViewTitle).equals(title)) {
                tapRow(a, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String sorted(String rows) {
        // Splits on commas, sorts the entries in natural String order with a TreeSet and joins
        // them again; the set also drops duplicates, so two identical rows would compare as one.
        return String.join(",", new java.util.TreeSet<>(java.util.Arrays.asList(rows.split(","))));
    }

    @Test
    public void submitOrderFillsProjectFieldsAndSavesNewRowAsNotReceived() throws Exception {
        TaskOrderEdit edit = open("订单提交", TaskOrderEdit.class);
        // The order number field being filled marks the point at which the form has loaded.
        waitFor(() -> !text(edit, R.id.editTextOrderName).isEmpty());
        assertEquals("DD0007", text(edit, R.id.editTextOrderName));
        assertEquals("提交", text(edit, R.id.btnRight));

        ((Spinner) edit.findViewById(R.id.spinnerProjectName)).setSelection(1);
        // The wait lets the selection callback fill the project part and address from the chosen
        // project's row.
        waitFor(() -> text(edit, R.id.editTextProjectPart).equals("地下室底板"));
        assertEquals("高新区创业大道9号", text(edit, R.id.editTextProjectAddress));
        ((Spinner) edit.findViewById(R.id.spinnerStrengthGrade)).setSelection(5);
        ((TextView) edit.findViewById(R.id.editTextVolume)).setText("36.5");
        tap(edit, R.id.btnRight);
        waitFor(edit::isFinishing);

        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The query joins the saved fields with ||; the trailing 0 is the not-received state in
        // the test's name.
        assertEquals("科技园二期/地下室底板/C40/36.5/0", query("SELECT 工程名称 || '/' || 工程部位 || '/' || 强度等级 || '/' || 方量 || '/' || 状态 "
                + "FROM 任务单订单 WHERE 订单号 = 'DD0007' AND 用户ID = 1"));
    }

    @Test
    public void submitWithoutProjectIsRefusedAndNothingSaved() throws Exception {
        // With the project table emptied, the project spinner has nothing to select, and
        // submitting hits the empty-name check.
        execute("DELETE FROM ProjectTable");
        TaskOrderEdit edit = open("订单提交", TaskOrderEdit.class);
        waitFor(() -> !text(edit, R.id.editTextOrderName).isEmpty());

        tap(edit, R.id.btnRight);

        assertEquals("工程名称不能为空", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the order count stays at six, so the refusal happens before
        // anything is saved.
        assertFalse(edit.isFinishing());
        assertEquals(6L, ((Number) query("SELECT COUNT(*) FROM 任务单订单")).longValue());
    }

    @Test
    public void modifyOpensTodaysOrderLoadedAndSavesTheChange() throws Exception {
        TaskOrderList list = open("订单修改", TaskOrderList.class);
        waitFor(() -> !listed(list).isEmpty());
        // The modify list shows only DD0001 and DD0002, which the test's name ties to today's
        // orders; sorted makes the check independent of row order.
        assertEquals("订单号:DD0001 未接收,订单号:DD0002 已接收", sorted(listed(list)));

        tapRow(list, "订单号:DD0001");
        TaskOrderEdit edit = next(list, TaskOrderEdit.class);
        waitFor(() -> !text(edit, R.id.editTextOrderName).isEmpty());
        assertEquals("DD0001", text(edit, R.id.editTextOrderName));
        assertEquals("3号楼基础", text(edit, R.id.editTextProjectPart));
        // The spinner's text is its value column for the selected row, so loading the order
        // selected the row whose value is 滨江花园.
        assertEquals("滨江花园", ((SealineSpinner) edit.findViewById(R.id.spinnerProjectName)).getSealineText());
        assertEquals("120.0", text(edit, R.id.editTextVolume));

        edit.findViewById(R.id.spinnerProjectName).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pick(edit, R.id.spinnerProjectName, 1);
        // Unlike the submit test, the part field is asserted right after the pick, with no wait.
        assertEquals("地下室底板", text(edit, R.id.editTextProjectPart));
        ((TextView) edit.findViewById(R.id.editTextVolume)).setText("99");
        tap(edit, R.id.btnRight);
        waitFor(edit::isFinishing);
        // The volume reads back as 99.0 and the state is still 0, so a modification keeps the
        // order not received.
        assertEquals("99.0/0/科技园二期/地下室底板", query("SELECT CONCAT_WS('/', 方量, 状态, 工程名称, 工程部位) FROM 任务单订单 WHERE 订单号 = 'DD0001'"));
    }

    @Test
    public void revokeSetsState2AndTheListShowsItRevoked() throws Exception {
        TaskOrderList list = open("订单撤销", TaskOrderList.class);
        waitFor(() -> !listed(list).isEmpty());
        tapRow(list, "订单号:DD0001");
        TaskOrderEdit edit = next(list, TaskOrderEdit.class);
        waitFor(() -> !text(edit, R.id.editTextOrderName).isEmpty());
        assertFalse(edit.findViewById(R.id.editTextVolume).isEnabled());

        tap(edit, R.id.btnRight);
        waitFor(edit::isFinishing);
        // State 2 is the revoked state, which the list shows as 已撤销.
        assertEquals(2, query("SELECT 状态 FROM 任务单订单 WHERE 订单号 = 'DD0001'"));
        back(list, edit);
        // contains is used because only DD0001's label is checked, whatever the other rows show.
        waitFor(() -> listed(list).contains("DD0001 已撤销"));
    }

    @Test
    public void queryShowsReceivedOrderLockedAndReadOnly() {
        TaskOrderList list = open("订单查询", TaskOrderList.class);
        waitFor(() -> !listed(list).isEmpty());
        tapRow(list, "订单号:DD0002");
        TaskOrderEdit edit = next(list, TaskOrderEdit.class);
        waitFor(() -> !text(edit, R.id.editTextOrderName).isEmpty());

        assertEquals("该订单已被接收,不能进行任何修改!", text(edit, R.id.textViewNotice));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textViewNotice).getVisibility());
        // The submit button is checked for being both hidden and disabled, and the project spinner
        // is disabled too.
        assertEquals(View.GONE, edit.findViewById(R.id.btnRight).getVisibility());
        assertFalse(edit.findViewById(R.id.btnRight).isEnabled());
        assertFalse(edit.findViewById(R.id.spinnerProjectName).isEnabled());
    }

    @Test
    public void detailListFollowsTheDateBarAndOpensNothing() {
        TaskOrderList list = open("明细查询", TaskOrderList.class);
        waitFor(() -> !listed(list).isEmpty());
        tap(list, R.id.buttonDateBarPrevious);
        // The wait targets DD0003 rather than a non-empty list, because the list is already
        // non-empty before the date changes.
        waitFor(() -> listed(list).contains("DD0003"));
        assertEquals("订单号:DD0003 已撤销,订单号:DD0004 已接收", sorted(listed(list)));

        tapRow(list, "订单号:DD0003");
        // Tapping a detail row starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void approveOnTheOpenedOrderChangesItsStateAndCloses() throws Exception {
        OrderListActivity list = open("订单审批", OrderListActivity.class);
        waitFor(() -> !listed(list).isEmpty());
        // The order is checked directly here, without sorted: 科技园二期 comes before 滨江花园.
        assertEquals("科技园二期 未审核,滨江花园 未审核", listed(list));

        tapRow(list, "科技园二期");
        OrderEditActivity edit = next(list, OrderEditActivity.class);
        waitFor(() -> !text(edit, R.id.editTextProjectAddress).isEmpty());
        SealineSpinner project = edit.findViewById(R.id.spinnerProjectName);
        assertEquals("科技园二期", project.getSealineText());
        // The spinner's data source holds three projects, although the list shows only two orders.
        assertEquals(3, project.getDataSource().getRows().getCount());
        assertEquals("高新区创业大道9号", text(edit, R.id.editTextProjectAddress));
        assertEquals("C35", text(edit, R.id.spinnerStrengthGrade));

        tap(edit, R.id.buttonApprove);
        // The state changes only after the confirmation dialog is accepted.
        assertEquals("确定要审批吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        waitFor(edit::isFinishing);
        // Result code 1 goes back to the list; order ID 2 moves to state 2, and after returning,
        // the list holds only the other, unapproved order.
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(2, query("SELECT OrderState FROM OrderTable WHERE ID = 2"));
        back(list, edit);
        waitFor(() -> listed(list).equals("滨江花园 未审核"));
    }

    @Test
    public void addOnAnOpenedOrderOpensAFreshFormOfTheSameWayThatHandsItsResultToTheList() {
        OrderListActivity list = open("订单审批", OrderListActivity.class);
        waitFor(() -> !listed(list).isEmpty());
        tapRow(list, "科技园二期");
        OrderEditActivity edit = next(list, OrderEditActivity.class);
        waitFor(() -> !text(edit, R.id.editTextProjectAddress).isEmpty());

        tap(edit, R.id.imageButtonTitleAdd);
        // The current form finishes as soon as add is tapped, and the fresh form is started from
        // it.
        assertTrue(edit.isFinishing());
        OrderEditActivity fresh = next(edit, OrderEditActivity.class);
        waitFor(() -> ((SealineSpinner) fresh.findViewById(R.id.spinnerProjectName)).getDataSource() != null);
        assertEquals("订单审批", text(fresh, R.id.textViewTitleName));
        // FLAG_ACTIVITY_FORWARD_RESULT makes the fresh form's result go to the list that started
        // the first form, since the first form has finished.
        assertTrue((fresh.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void approveButtonOfARowApprovesItAndShowsTheNewState() throws Exception {
        OrderListActivity list = open("订单审批", OrderListActivity.class);
        waitFor(() -> !listed(list).isEmpty());
        // Row 1 is 滨江花园, the second entry, and it is approved through its own button without
        // opening the order.
        row(list, 1).findViewById(R.id.buttonApprove).performClick();
        confirm();

        waitFor(() -> listed(list).equals("科技园二期 未审核,滨江花园 已审批"));
        // ID 1, 滨江花园, moves to state 2, while ID 2, 科技园二期, stays at state 1, the unapproved state.
        assertEquals(2, query("SELECT OrderState FROM OrderTable WHERE ID = 1"));
        assertEquals(1, query("SELECT OrderState FROM OrderTable WHERE ID = 2"));
    }
}
