/*
 * Shows one chart whose name and date span arrive as intent extras, and reloads it whenever the
 * date bar's range changes. onCreate sets the title, builds a handler on the UI thread and wires
 * the date bar, then calls refreshData once. refreshData shows a wait indicator and queries the
 * chart on a background thread. The result comes back as a message; the handler ends the wait and
 * turns a DataSet named LINE, BAR or PIE into a chart view inside the main layout. The handler and
 * the date bar must both exist before the first refreshData call, because the worker thread reads
 * both.
 */
package com.dorlara.ccerpmobilecustomer.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineDateBar;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.widget.chart.SealineChartFactory;

import java.util.HashMap;

public class ChartTemplateActivity extends SealineBaseActivity implements View.OnClickListener {
    /**
     * Created on the UI thread in onCreate, so its messages are handled there; the worker thread
     * in refreshData only posts to it.
     */
    private Handler m_handler = null;
    private String m_strDateSpan = "日", m_strChartName = "";
    private FrameLayout m_layoutChart = null;
    private SealineDateBar m_dateBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_chart_template);
        m_layoutChart = findViewById(R.id.layoutMain);

        Intent intent = getIntent();
        m_strDateSpan = intent.getStringExtra("时间跨度");
        m_strChartName = intent.getStringExtra("报表名称");

        // Long titles are shortened: names of 7 to 9 characters lose their last three (an
        // 8-character name shows its first 5), longer names keep only their first six, and names
        // of six or fewer are shown whole.
        if(m_strChartName.length() > 6) {
            if(m_strChartName.length() > 9)
                showTitle(m_strChartName.substring(0, 6));
            else
                showTitle(m_strChartName.substring(0, m_strChartName.length() - 3));
        }
        else {
            showTitle(m_strChartName);
        }
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                endWait();
                // Anything that is not a DataSet, including a null result from queryChart, is
                // reported as a network failure.
                if(msg.obj instanceof DataSet) {
                    DataSet ds = (DataSet)msg.obj;
                    int nType;
                    // The DataSet's name picks the chart type, compared without regard to case; an
                    // unknown name is reported as a fetch failure and leaves the current chart in
                    // place.
                    if("LINE".equalsIgnoreCase(ds.getName())) {
                        nType = SealineChartFactory.LINE;
                    }
                    else if("BAR".equalsIgnoreCase(ds.getName())) {
                        nType = SealineChartFactory.BAR;
                    }
                    else if("PIE".equalsIgnoreCase(ds.getName())) {
                        nType = SealineChartFactory.PIE;
                    }
                    else {
                        Toast.makeText(ChartTemplateActivity.this, "获取图表数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SealineChartFactory factory = new SealineChartFactory(ChartTemplateActivity.this, nType);
                    factory.setDataSource(ds);
                    // The old chart is removed before the null check, so a period with no data
                    // leaves the frame blank and shows only a toast.
                    m_layoutChart.removeAllViews();
                    View view = factory.getView();
                    if(view == null) {
                        Toast.makeText(ChartTemplateActivity.this, "本时间段无有效数据", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        m_layoutChart.addView(factory.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                else {
                    Toast.makeText(ChartTemplateActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };

        m_dateBar = findViewById(R.id.dataSelectBar);
        m_dateBar.m_strDateSpan = m_strDateSpan;
        m_dateBar.setSelectDateListener(new SealineDateBar.SelectDateListener() {
            @Override
            public void selectDateAfter() {
                refreshData();
            }
        });

        refreshData();
    }

    @Override
    public void onClick(View v) {

    }

    private void refreshData() {
        // Paired with endWait in the handler, which runs for every result, success or failure.
        beginWait();
        new Thread() {
            @Override
            public void run() {
                super.run();
                NetMgr netMgr = new NetMgr(ChartTemplateActivity.this);
                // The query covers whole days, from midnight of the begin date to the last second
                // of the end date; a single selected day gives 00:00:00 to 23:59:59 of that day.
                HashMap<String, String> where = new HashMap<String, String>();
                where.put("开始时间", m_dateBar.getBeginDate().toString("yyyy-MM-dd 00:00:00"));
                where.put("结束时间", m_dateBar.getEndDate().toString("yyyy-MM-dd 23:59:59"));
                Message msg = m_handler.obtainMessage();
                msg.what = 1;
                msg.obj = netMgr.queryChart(m_strChartName, where);
                m_handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    protected void refresh() {
        refreshData();
    }
}
