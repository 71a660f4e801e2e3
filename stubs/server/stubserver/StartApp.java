// The start: runs the stand-in servers and the app under Robolectric from its launcher, LoginActivity,
// doing the phone's part (typing and tapping) and printing what the screen shows.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

public class StartApp {
    /** Company name, company code, user and password; the seeded ones by default. main hands others on
     *  through a system property, as Phone runs in Robolectric's sandbox with its own copy of this class. */
    static String[] s_login = {"示范混凝土公司", "SF001", "admin", "123456"};

    public static void main(String[] args) throws Exception {
        if (args.length == 4)
            System.setProperty("stubserver.login", String.join("\t", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServers.start();
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void run() throws Exception {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            print("登录界面", login);
            String[] values = System.getProperty("stubserver.login", String.join("\t", s_login)).split("\t");
            int[] ids = {R.id.editTextCompanyName, R.id.editTextCompanyCode, R.id.editTextUserName, R.id.editTextPassword};
            for (int i = 0; i < ids.length; i++)
                ((EditText) login.findViewById(ids[i])).setText(values[i]);
            login.findViewById(R.id.btnLogin).performClick();
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && !login.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
            if (login.isFinishing())
                System.out.println("打开: " + shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }

        private static void print(String strTitle, Activity activity) {
            System.out.println("== " + strTitle);
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
