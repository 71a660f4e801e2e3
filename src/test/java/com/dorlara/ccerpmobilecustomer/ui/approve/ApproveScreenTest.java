package com.dorlara.ccerpmobilecustomer.ui.approve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;
import com.dorlara.ccerpmobilecustomer.ui.MainActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** Steps shared by the 审批 module's screen tests. */
public abstract class ApproveScreenTest extends ScreenTest {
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
