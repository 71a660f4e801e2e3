/*
 * Shows a report as a list for a date range picked on a date bar, optionally filtered by one
 * condition field typed into a sliding query panel. onCreate reads the report name, date span and
 * condition spec from the launching intent, wires the refresh button, query button and date bar,
 * and starts a first load. Each load runs refreshData on a new thread that asks NetMgr for the
 * report and posts the result to m_handler, which ends the wait state and rebinds the list through
 * fillListView. The typed condition value is kept in m_strWhereValue and sent with every later
 * load until it is changed.
 */
package com.dorlara.ccerpmobilecustomer.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineDateBar;
import com.dorlara.framework.data.dataset.DataColumnCollection;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.HashMap;

//报表模板页面(Activity):时间切度+可选条件
//可选条件以;分隔，第三段为条件字段名
public class ReportTemplateActivity extends SealineBaseActivity
        implements View.OnClickListener{

    //工作线程句柄
    private Handler m_handler = null;
    //数据集
    private DataTable m_data = null;
    //时间切度
    private String m_strDateSpan = "日";
    //报表名称
    private String m_strReportName = "";
    //可选条件字段
    private String m_strWhereName = "";
    //可选条件的值
    private String m_strWhereValue = "";
    //视图;
    private View m_queryPanel;
    /**
     * Input box inside m_queryPanel; its text becomes m_strWhereValue when the query button is
     * pressed.
     */
    private EditText m_editText;
    //时间选择框
    private SealineDateBar m_dateBar = null;


    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_report_template);

        // Becomes true only when the intent carries a condition field, and is passed as the last
        // showTitle argument.
        boolean bQuery = false;
        // 获取报表名称和时间跨度
        Intent intent = getIntent();
        m_strDateSpan = intent.getStringExtra("时间跨度");
        m_strReportName = intent.getStringExtra("报表名称");
        // The third ';'-separated segment is the condition field name. For example, "a;b;X" sets
        // m_strWhereName to "X" and bQuery to true. With fewer than three segments the name stays
        // empty and bQuery stays false.
        String[] strs = intent.getStringExtra("可选条件").split(";");
        if (strs.length > 2) {
            m_strWhereName = strs[2];
            bQuery = true;
        }

        // Titles longer than six characters are cut to their first six, so an eight-character
        // report name shows only characters 0 to 5.
        if (m_strReportName.length()>6){
            showTitle(m_strReportName.substring(0, 6), true, true, false, bQuery);
        }else{
            showTitle(m_strReportName, true, true, false, bQuery);
        }
        // Must exist before any refreshData call, because the worker thread posts its result
        // through it; a result that is not a DataTable only ends the wait and leaves the current
        // list as it is.
        m_handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                endWait();
                if (msg.obj instanceof DataTable) {
                    m_data = (DataTable) msg.obj;
                    fillListView();
                }
            }
        };

        ImageButton buttonRefresh = findViewById(R.id.imageButtonTitleRefresh);
        buttonRefresh.setOnClickListener(this);

        m_queryPanel = findViewById(R.id.queryPanel);
        m_editText = m_queryPanel.findViewById(R.id.queryValue);
        // The hint names the condition field, so "a;b;X" gives 请输入X; with no condition the field
        // name is empty.
        m_editText.setHint(String.format("请输入%s", m_strWhereName));
        Button button = m_queryPanel.findViewById(R.id.btnQuery);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sits inside the panel, so the panel is showing here, and setShowQuery
                // hides it before the new load starts with the typed value.
                m_strWhereValue = m_editText.getText().toString();
                setShowQuery();
                refreshData();
            }
        });

        m_dateBar = findViewById(R.id.dataSelectBar);
        // The bar gets the intent's date span, and each later date change reloads the report.
        m_dateBar.m_strDateSpan = m_strDateSpan;
        m_dateBar
                .setSelectDateListener(new SealineDateBar.SelectDateListener() {
                    public void selectDateAfter() {
                        refreshData();
                    }
                });
        // First load uses the bar's starting dates and no condition value.
        refreshData();
    }

    /**
     * Column 0 is never shown; columns 1 to 5 map in order onto the title, main and three field
     * views, and with one column or none nothing is bound, so the list keeps any earlier adapter.
     */
    private void fillListView() {
        // 列映射
        SealineMatchUp match = new SealineMatchUp();
        DataColumnCollection columns = m_data.getColumns();
        int nColumnCount = columns.getCount();
        if (nColumnCount > 1) {
            if (nColumnCount >= 2)
                match.add(columns.getAt(1).getColumnName(),
                        R.id.textViewItemTitle);
            if (nColumnCount >= 3)
                match.add(columns.getAt(2).getColumnName(), R.id.textViewMain);
            if (nColumnCount >= 4)
                match.add(columns.getAt(3).getColumnName(), R.id.textViewField2);
            if (nColumnCount >= 5)
                match.add(columns.getAt(4).getColumnName(), R.id.textViewField3);
            if (nColumnCount >= 6)
                match.add(columns.getAt(5).getColumnName(), R.id.textViewField4);
            // ListView适配器
            SealineAdapter adapter = new SealineAdapter(this, m_data,
                    R.layout.report_template_item, match);

            adapter.setAdapterListener(new ISealineAdapterListener() {
                @Override
                public void beforeFillItemData(int nPosition, View view,
                                               ViewGroup parent, boolean bDropDownView) {
                }

                @Override
                public void afterFillItemData(int nPosition, View view,
                                              ViewGroup parent, boolean bDropDownView) {
                    // With three columns or fewer only the title and main views get data, so the
                    // second line of each row is hidden.
                    if (m_data != null
                            && m_data.getColumns().getCount() <= 3) {
                        view.findViewById(R.id.layoutSecondLine).setVisibility(
                                View.GONE);
                    }
                }
            });
            // 绑定ListView
            ListView listView = findViewById(R.id.listViewMain);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row can only close an open panel; with isItem true a hidden panel
                    // is never opened.
                    setShowQuery(true);
                }
            });
        }
    }

    //点击事件
    public void onClick(View v) {
        if (v.getId() == R.id.imageButtonTitleRefresh) {
            refreshData();
        }
    }

    //查询、过滤
    @Override
    protected void query(){
        // The panel is offered only when the intent named a condition field.
        if (m_strWhereName.length() > 0){
            setShowQuery();
        }
    }

    //获取数据
    private void refreshData() {
        // Paired with endWait in m_handler, which runs once per load whatever the result type.
        beginWait();
        Thread thread = new Thread() {
            public void run() {
                super.run();
                NetMgr dm = new NetMgr(ReportTemplateActivity.this);
                // Dates are stretched to whole days, so a one-day range is sent as 00:00:00 to
                // 23:59:59 of that day.
                HashMap<String, String> where = new HashMap<String, String>();
                where.put("开始时间", m_dateBar.getBeginDate().toString(
                        "yyyy-MM-dd 00:00:00"));
                where.put("结束时间", m_dateBar.getEndDate().toString(
                        "yyyy-MM-dd 23:59:59"));
                // The condition is sent only when both field name and typed value are non-empty,
                // so querying with an empty box drops the filter.
                if (m_strWhereName.length() > 0 && m_strWhereValue.length() > 0){
                    where.put(m_strWhereName, m_strWhereValue);
                }
                Message msg = m_handler.obtainMessage();
                msg.what = 1;
                msg.obj = dm
                        .queryReport(
                                m_strReportName,
                                where);
                // queryReport runs on this worker thread; only the message hands its result back
                // to the handler.
                m_handler.sendMessage(msg);
            }
        };

        thread.start();
    }

    //输入法窗口;
    private void inputMethodWindow(final EditText et_search) {
        // While the panel is hidden the box cannot take focus; when it is shown the box is focused
        // so typed text goes to it.
        if (m_queryPanel.getVisibility() == View.GONE) {
            m_editText.setFocusable(false);
            m_editText.setFocusableInTouchMode(false);
        } else {
            m_editText.setFocusable(true);
            m_editText.setFocusableInTouchMode(true);
            m_editText.requestFocus();
            m_editText.requestFocusFromTouch();
        }
        // After 400 ms, toggleSoftInput flips the keyboard's state, showing it if hidden and
        // hiding it if shown, so the keyboard follows each open or close of the panel.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) et_search.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
    }

    private void setShowQuery() {
        setShowQuery(false);
    }

    /**
     * Toggles the panel with a slide animation; when isItem is true and the panel is hidden, it
     * returns before touching the keyboard.
     */
    private void setShowQuery(boolean isItem) {
        if (m_queryPanel.getVisibility() == View.VISIBLE) {
            m_queryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.outdowntoup));
            m_queryPanel.setVisibility(View.GONE);
        } else {
            if (isItem){
                return;
            }
            m_queryPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.inputodown));
            m_queryPanel.setVisibility(View.VISIBLE);
        }
        inputMethodWindow(m_editText);
    }
}
