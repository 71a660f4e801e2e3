/*
 * Login screen. It resolves the company's private server address, logs the user in and checks the
 * user on a worker thread, then passes the outcome to the UI thread through a Handler. onCreate
 * fills the device, user-type and version globals in SealinePublic before any click. onClick shows
 * the wait dialog and starts the thread. The handler closes the dialog, then either opens
 * MainActivity or shows a toast taken from the login_result string array.
 */
package com.dorlara.ccerpmobilecustomer.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;

//登录窗体：企业认证、用户登录、用户认证，全部通过后进入主界面
public class LoginActivity extends SealineBaseActivity implements View.OnClickListener {
    private EditText m_editTextCompanyName = null;
    private EditText m_editTextCompanyCode = null;
    private EditText m_editTextUserName = null;
    private EditText m_editTextPassword = null;
    private Handler m_handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_login);
        showTitle("登录", false, false);

        m_editTextCompanyName = findViewById(R.id.editTextCompanyName);
        m_editTextCompanyCode = findViewById(R.id.editTextCompanyCode);
        m_editTextUserName = findViewById(R.id.editTextUserName);
        m_editTextPassword = findViewById(R.id.editTextPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);

        //请求中发送的全局信息
        SealinePublic.g_strDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SealinePublic.g_strUserType = "客户";
        try {
            // If the package lookup fails, g_strVersionCode keeps its previous value, which is ""
            // at startup.
            SealinePublic.g_strVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The Handler is created in onCreate on the main thread, so handleMessage runs on the UI
        // thread. It must exist before any click, because the worker posts to it.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed first, so it closes on success and on every failure
                // result.
                endWait();
                NetMgr.LoginResult result = (NetMgr.LoginResult) msg.obj;
                if (result == NetMgr.LoginResult.Successful) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish removes the login screen, so pressing back in MainActivity does not
                    // return here.
                    finish();
                } else {
                    // The message is picked by the result's ordinal. The login_result array order
                    // must therefore match the declaration order of LoginResult, and a constant
                    // without a matching string would index past the end of the array.
                    Toast.makeText(LoginActivity.this, getResources().getStringArray(R.array.login_result)[result.ordinal()], Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The field texts are read on the UI thread before the worker starts, and the thread uses
        // only these final copies.
        final String strCompanyName = m_editTextCompanyName.getText().toString();
        final String strCompanyCode = m_editTextCompanyCode.getText().toString();
        final String strUserName = m_editTextUserName.getText().toString();
        final String strPassword = m_editTextPassword.getText().toString();

        beginWait("正在登录，请稍候...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                NetMgr netMgr = new NetMgr(LoginActivity.this);
                NetMgr.LoginResult result;
                String strUrl = netMgr.getPrivateUrl(strCompanyName, strCompanyCode);
                // A null address is treated as a network error and an empty one as an unknown
                // company; any other value is taken as the server address.
                if (strUrl == null) {
                    result = NetMgr.LoginResult.NetworkError;
                } else if (strUrl.isEmpty()) { //企业不存在
                    result = NetMgr.LoginResult.NotExist;
                } else {
                    // The address and company code are stored before login is called. They stay
                    // set even when login or the user check then fails.
                    SealinePublic.g_strPrivateURL = strUrl;
                    SealinePublic.g_strCompanyCode = strCompanyCode;
                    result = netMgr.login(strUserName, strPassword);
                    if (result == NetMgr.LoginResult.Successful) {
                        // checkUser runs only after a successful login, and its result replaces
                        // the login result.
                        result = netMgr.checkUser(strUserName);
                    }
                }
                // The handler ignores the what value 1 and reads only the result carried in obj.
                m_handler.sendMessage(m_handler.obtainMessage(1, result));
            }
        }.start();
    }
}
