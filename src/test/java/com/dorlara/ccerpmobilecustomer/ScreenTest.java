package com.dorlara.ccerpmobilecustomer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/**
 * Starts the stand-in servers, resets the ERP's rows and logs in as the seeded user (behind the
 * licence check), then gives the screens' tests their common steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    @Before
    public void logIn() throws Exception {
        StubServers.start();
        StubServers.reset();
        SealinePublic.g_strPrivateURL = StubServers.erpUrl();
        SealinePublic.g_dtUserPower = null;
        if (new NetMgr(RuntimeEnvironment.getApplication()).login(user(), password()) != NetMgr.LoginResult.Successful)
            fail("login");
    }

    protected String user() {
        return "admin";
    }

    protected String password() {
        return "123456";
    }

    /** Runs the main looper until the condition holds, while the screens' worker threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent.setClass(RuntimeEnvironment.getApplication(), activityClass)).setup().get();
    }

    /** Starts the activity that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName()))
            fail("did not start " + activityClass.getSimpleName() + ": " + intent);
        return start(activityClass, intent);
    }

    /** Presses the positive button of the dialog showing now. */
    protected static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One value from the ERP stand-in's database. */
    protected static Object query(String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:erp;DATABASE_TO_UPPER=FALSE");
             Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /** Taps the module button of the 审批 tab on the main screen and starts what it opens. */
    protected static <T extends Activity> T open(String caption, Class<T> activityClass) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.getWindow().getDecorView().findViewWithTag(caption).performClick();
        return next(main, activityClass);
    }

    /** Gives the result that `child` set to `parent`, which started it for a result. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(Activity list) {
        ListView lv = list.findViewById(R.id.listViewMain);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** The list row at the position as the list draws it. */
    protected static View row(Activity list, int position) {
        ListView lv = list.findViewById(R.id.listViewMain);
        return lv.getAdapter().getView(position, null, lv);
    }

    protected static void tapRow(Activity list, int position) {
        ((ListView) list.findViewById(R.id.listViewMain)).performItemClick(null, position, 0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void execute(String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:erp;DATABASE_TO_UPPER=FALSE");
             Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }
}
