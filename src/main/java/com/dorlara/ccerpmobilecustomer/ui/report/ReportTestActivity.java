/*
 * Shows a report as a list for a date range picked on a date bar, with no condition panel.
 * onCreate reads the report name and date span from the intent, wires the refresh button and date
 * bar, and starts a first load. refreshData queries NetMgr on a new thread and posts the result to
 * m_handler, which ends the wait and, for a DataTable, rebinds the list in fillListView.
 */
package com.dorlara.ccerpmobilecustomer.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

//报表测试页面(Activity):时间切度
public class ReportTestActivity extends SealineBaseActivity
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


    //时间选择框
    private SealineDateBar m_dateBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_report_test);

        // 获取报表名称和时间跨度
        Intent intent = getIntent();
        m_strDateSpan = intent.getStringExtra("时间跨度");
        m_strReportName = intent.getStringExtra("报表名称");

        // The full report name is shown without truncation, and the last argument is always false
        // here.
        showTitle(m_strReportName, true, true, false, false);

        // Must exist before refreshData runs, as the worker posts through it; a result that is not
        // a DataTable only ends the wait and keeps the current list.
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

        m_dateBar = findViewById(R.id.dataSelectBar);
        // The bar gets the intent's date span, and each date change on it triggers a reload.
        m_dateBar.m_strDateSpan = m_strDateSpan;
        m_dateBar
                .setSelectDateListener(new SealineDateBar.SelectDateListener() {
                    public void selectDateAfter() {
                        refreshData();
                    }
                });

        refreshData();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.imageButtonTitleRefresh) {
            refreshData();
        }
    }

    /**
     * Maps columns 0 to 5 in order onto Field1 to Field6; columns past the sixth are not shown,
     * and an empty column set still builds an adapter with no mappings.
     */
    private void fillListView() {
        // 列映射
        SealineMatchUp match = new SealineMatchUp();
        DataColumnCollection columns = m_data.getColumns();
        int nColumnCount = columns.getCount();
        if (nColumnCount >= 1)
            match.add(columns.getAt(0).getColumnName(), R.id.textViewField1);
        if (nColumnCount >= 2)
            match.add(columns.getAt(1).getColumnName(), R.id.textViewField2);
        if (nColumnCount >= 3)
            match.add(columns.getAt(2).getColumnName(), R.id.textViewField3);
        if (nColumnCount >= 4)
            match.add(columns.getAt(3).getColumnName(), R.id.textViewField4);
        if (nColumnCount >= 5)
            match.add(columns.getAt(4).getColumnName(), R.id.textViewField5);
        if (nColumnCount >= 6)
            match.add(columns.getAt(5).getColumnName(), R.id.textViewField6);
        // ListView适配器
        SealineAdapter adapter = new SealineAdapter(this, m_data,
                R.layout.activity_report_item, match);

        adapter.setAdapterListener(new ISealineAdapterListener() {
            @Override
            public void beforeFillItemData(int nPosition, View view,
                                           ViewGroup parent, boolean bDropDownView) {
            }

            @Override
            public void afterFillItemData(int nPosition, View view,
                                          ViewGroup parent, boolean bDropDownView) {
                // With three columns or fewer only the first three field views are mapped, and the
                // second line of each row is hidden.
                if (m_data != null && m_data.getColumns().getCount() <= 3) {
                    view.findViewById(R.id.layoutSecondLine).setVisibility(
                            View.GONE);
                }
            }
        });

        // 绑定ListView
        ListView listView = findViewById(R.id.listViewMain);
        listView.setAdapter(adapter);
        // Row taps are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void refreshData() {
        // Paired with endWait in m_handler, which runs once per load.
        beginWait();
        Thread thread = new Thread() {
            public void run() {
                super.run();
                NetMgr dm = new NetMgr(ReportTestActivity.this);
                // Dates cover whole days: the begin date is sent at 00:00:00 and the end date at
                // 23:59:59.
                HashMap<String, String> where = new HashMap<String, String>();
                where.put("开始时间", m_dateBar.getBeginDate().toString(
                        "yyyy-MM-dd 00:00:00"));
                where.put("结束时间", m_dateBar.getEndDate().toString(
                        "yyyy-MM-dd 23:59:59"));
                // A condition pair is added only when both name and value are non-empty.
                if (m_strWhereName.length() > 0
                        && m_strWhereValue.length() > 0)
                    where.put(m_strWhereName, m_strWhereValue);

                Message msg = m_handler.obtainMessage();
                msg.what = 1;
                msg.obj = dm
                        .queryReport(
                                m_strReportName,
                                where);
                // The report call blocks this worker thread; the message carries the result back
                // to the handler.
                m_handler.sendMessage(msg);
            }
        };

        thread.start();
    }
}
