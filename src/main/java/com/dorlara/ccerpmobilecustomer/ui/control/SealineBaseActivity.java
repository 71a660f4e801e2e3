/*
 * Base activity that supplies a shared title bar with back, refresh, add and query buttons, plus a
 * single reusable modal wait dialog. Subclasses call loadResource in onCreate before showTitle,
 * because showTitle looks up views that loadResource inflates. The title buttons call finish or
 * the refresh, newAdd and query hooks, which do nothing until overridden.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;

/**
 * 窗体基类：标题栏(返回、标题、刷新、新增、查询)和等待对话框
 */
public class SealineBaseActivity extends Activity {
    /**
     * Created by the first beginWait and reused by every later call.
     */
    private ProgressDialog m_waitDialog = null;

    //把布局放在标题栏下面
    protected void loadResource(int nLayout) {
        setContentView(R.layout.sealine_title_bar);
        // The layout is inflated and attached inside layoutTitleContent, so the screen content
        // sits below the bar.
        getLayoutInflater().inflate(nLayout, (ViewGroup) findViewById(R.id.layoutTitleContent));
        // The listener is attached to all four buttons whatever their visibility; showTitle
        // decides which ones show.
        findViewById(R.id.imageButtonTitleBack).setOnClickListener(m_titleListener);
        findViewById(R.id.imageButtonTitleRefresh).setOnClickListener(m_titleListener);
        findViewById(R.id.imageButtonTitleAdd).setOnClickListener(m_titleListener);
        findViewById(R.id.imageButtonTitleQuery).setOnClickListener(m_titleListener);
    }

    //显示返回和刷新
    protected void showTitle(String strTitle) {
        // SealineActivity overrides this one-argument form to add the add button.
        showTitle(strTitle, true, true, false, false);
    }

    protected void showTitle(String strTitle, boolean bBack, boolean bRefresh) {
        showTitle(strTitle, bBack, bRefresh, false, false);
    }

    protected void showTitle(String strTitle, boolean bBack, boolean bRefresh, boolean bAdd, boolean bQuery) {
        ((TextView) findViewById(R.id.textViewTitleName)).setText(strTitle == null ? "" : strTitle);
        findViewById(R.id.imageButtonTitleBack).setVisibility(bBack ? View.VISIBLE : View.GONE);
        findViewById(R.id.imageButtonTitleRefresh).setVisibility(bRefresh ? View.VISIBLE : View.GONE);
        findViewById(R.id.imageButtonTitleAdd).setVisibility(bAdd ? View.VISIBLE : View.GONE);
        findViewById(R.id.imageButtonTitleQuery).setVisibility(bQuery ? View.VISIBLE : View.GONE);
    }

    //标题栏按钮(不用窗体的onClick，子类多有自己的onClick)
    private final View.OnClickListener m_titleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageButtonTitleBack) {
                finish();
            } else if (v.getId() == R.id.imageButtonTitleRefresh) {
                refresh();
            } else if (v.getId() == R.id.imageButtonTitleAdd) {
                newAdd();
            } else if (v.getId() == R.id.imageButtonTitleQuery) {
                query();
            }
        }
    };

    public void beginWait() {
        beginWait(getString(R.string.sealine_wait));
    }

    //显示等待对话框(只有一个)
    public void beginWait(String strMessage) {
        // The dialog is not cancelable, so back cannot close it while work runs. Only endWait
        // dismisses it.
        if (m_waitDialog == null) {
            m_waitDialog = new ProgressDialog(this);
            m_waitDialog.setCancelable(false);
        }
        // Calling beginWait again while the dialog is showing just replaces its message.
        m_waitDialog.setMessage(strMessage);
        m_waitDialog.show();
    }

    //没有等待对话框时什么也不做
    public void endWait() {
        if (m_waitDialog != null && m_waitDialog.isShowing())
            m_waitDialog.dismiss();
    }

    protected void refresh() {
    }

    protected void query() {
    }

    protected void newAdd() {
    }
}
