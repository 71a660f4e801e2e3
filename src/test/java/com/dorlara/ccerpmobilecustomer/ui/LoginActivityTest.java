/*
 * Runs the login screen against StubServers: it types company name, company code, user and
 * password, taps 登录 and reads the toast. logIn first clears the stored private URL and user name,
 * so each test can see which of them the screen wrote. A correct login fills both and is then
 * stopped by the licence check, an unknown code leaves the URL empty, and a wrong password leaves
 * the user name empty. None of the cases starts another activity.
 */
package com.dorlara.ccerpmobilecustomer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

public class LoginActivityTest extends ScreenTest {
    /** Types the four fields into the launcher, taps 登录 and gives the message it shows. */
    private LoginActivity logIn(String strCompany, String strCode, String strUser, String strPassword) {
        // ScreenTest's setup has already logged in and set the URL, so both globals are cleared to
        // show only what this login writes.
        SealinePublic.g_strPrivateURL = "";
        SealinePublic.g_strUserName = "";
        // Started with ACTION_MAIN, as the launcher starts it.
        LoginActivity login = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) login.findViewById(R.id.editTextCompanyName)).setText(strCompany);
        ((EditText) login.findViewById(R.id.editTextCompanyCode)).setText(strCode);
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(strUser);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(strPassword);
        login.findViewById(R.id.btnLogin).performClick();
        // The answer comes from a worker thread, so this waits for any toast to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void seededUserLogsInAndIsStoppedByTheLicenceCheck() {
        // Correct credentials still end on "该用户未授权", although the URL and the user's display name
        // were stored before the refusal.
        LoginActivity login = logIn("示范混凝土公司", "SF001", "admin", "123456");
        assertEquals("该用户未授权", ShadowToast.getTextOfLatestToast());
        assertEquals(StubServers.erpUrl(), SealinePublic.g_strPrivateURL);
        assertEquals("张经理", SealinePublic.g_strUserName);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownCompanyIsRefused() {
        LoginActivity login = logIn("示范混凝土公司", "XX999", "admin", "123456");
        assertEquals("企业名称或企业代码不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", SealinePublic.g_strPrivateURL);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logIn("示范混凝土公司", "SF001", "admin", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SealinePublic.g_strUserName);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
