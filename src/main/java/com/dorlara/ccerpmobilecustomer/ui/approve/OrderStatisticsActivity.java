/*
 * Shows order statistics for the checked radio button: checking a button starts a worker thread
 * that asks NetMgr for that button's statistics and posts the result as message 1. The handler
 * turns a DataSet result into three headline counts and a bar chart through getBarData, then
 * passes the chart data to showChart. initChart sets up the chart once in onCreate before any data
 * arrives, and refresh re-sends the request for whichever button is checked.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.OrderYAxisValueFormatter;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineActivity;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderStatisticsActivity extends SealineActivity implements CompoundButton.OnCheckedChangeListener{
    private static String[] SUFFIX = new String[]{"", "千", "百万", "十亿", "万亿"};

    private Handler m_handler = null;
    private BarChart m_BarChart;
    private BarData m_BarData;
    private View m_containerView = null;
    private TextView m_textLeft = null;
    private TextView m_textCenter = null;
    private TextView m_textRight = null;

    /**
     * First row map unpacked from the "list" extra in onCreate; stays null when the extra is
     * missing or empty.
     */
    private Map<String, Object> m_map = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_order_statistics);

        String title = getIntent().getStringExtra("TitleName");
        showTitle(title, true, true);

        ArrayList listArrayList = getIntent().getExtras().getParcelableArrayList("list");
        if (listArrayList != null && listArrayList.size() > 0) {
            List<Map<String, Object>> mapItems = (List<Map<String, Object>>) listArrayList.get(0);
            if (mapItems != null && mapItems.size() > 0) {
                m_map = mapItems.get(0);
            }
        }
        setTableName("Table");

        //条形图
        m_BarChart = findViewById(R.id.barChart_Statistics);

        initChart(m_BarChart);

        RadioButton btnLeft=findViewById(R.id.radioButton_Left);
        RadioButton btnCenter=findViewById(R.id.radioButton_Center);
        RadioButton btnRight=findViewById(R.id.radioButton_Right);

        btnLeft.setOnCheckedChangeListener(this);
        btnCenter.setOnCheckedChangeListener(this);
        btnRight.setOnCheckedChangeListener(this);

        m_textLeft=findViewById(R.id.textLeft);
        m_textCenter=findViewById(R.id.textCenter);
        m_textRight=findViewById(R.id.textRight);

        // Created before btnLeft.setChecked(true) below, since that call can fire
        // onCheckedChanged, whose thread posts to m_handler.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The wait closes for every message; a result that is not a DataSet leaves the
                // chart as it was.
                endWait();
                if (msg.what == 1) {
                    //填充控件
                    if (msg.obj instanceof DataSet) {
                        DataSet ds = (DataSet) msg.obj;
                        showChart(m_BarChart, getBarData(ds));
                    }
                }
            }
        };

        btnLeft.setChecked(true);
    }

    private void initChart(BarChart barChart) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        //不显示描述
        barChart.setDescription("");
        //禁用双指缩放
        barChart.setPinchZoom(false);
        //背景网格
        barChart.setDrawGridBackground(false);

        barChart.setNoDataText("图表初始化失败");       // 没有数据的时候显示
        barChart.setNoDataTextDescription("无数据");

        XAxis xl = barChart.getXAxis();
        //x坐标轴线
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        //标签间隔
        xl.setSpaceBetweenLabels(2);

        YAxis leftAxis = barChart.getAxisLeft();
        //设置y轴标签在图表外面
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //Y轴顶部留白
        leftAxis.setSpaceTop(15f);
        //Y轴最小值为0
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        //不显示右侧Y轴
        rightAxis.setEnabled(false);

        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f); //Y轴最小值为0

        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    /**
     * Reads two tables from the result: orderCount fills the three headline texts and barData
     * becomes one bar series; a missing or empty table skips its part, so an absent barData gives
     * a chart with no entries.
     */
    private  BarData getBarData(DataSet dataSet){
        DataTable dt = dataSet.getTables().get("orderCount");
        if (dt != null && dt.getRows().getCount() > 0){
            for(DataRow dr:dt.getRows()){
                String strDate=dr.getValue("日期").toString();
                // Only the 今天, 昨天 and 本月 rows are used, for the centre, left and right texts;
                // other dates are ignored, and a period with no row keeps its old text.
                switch (strDate){
                    case "今天":
                        m_textCenter.setText(dr.getValue("订单数").toString());
                        break;
                    case "昨天":
                        m_textLeft.setText(dr.getValue("订单数").toString());
                        break;
                    case "本月":
                        m_textRight.setText(dr.getValue("订单数").toString());
                        break;
                }
            }
        }
        dt = dataSet.getTables().get("barData");

        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        int i=0;
        if (dt != null && dt.getRows().getCount() > 0){
            for(DataRow dr:dt.getRows()) {
                String strDate=dr.getValue("日期").toString();
                xValues.add(strDate);//X轴的显示
                // Each row becomes one bar at index i in row order, labelled by its 日期; rows (d1,
                // "12.5") and (d2, "7") give entries (12.5, 0) and (7, 1). A 数量 that is not
                // numeric makes parseFloat throw NumberFormatException.
                float val = Float.parseFloat(dr.getValue("数量").toString());
                yValues.add(new BarEntry(val, i++));
            }
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        BarDataSet set1 = new BarDataSet(yValues, "订单方量");
        set1.setColor(ColorTemplate.PASTEL_COLORS[0]);
        dataSets.add(set1);

        BarData barData = new BarData(xValues, dataSets);
        barData.setValueFormatter(new OrderYAxisValueFormatter(1));
        barData.setValueTextSize(10f);

        return barData;
    }

    /**
     * 随机生成显示数据 count指的是合对数量，range分布范围
     * @param count
     * @param range
     */
    private BarData getBarData(int count, float range) {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // A count of 3 gives labels 第1天, 第2天 and 第3天, shared by both series at indexes 0 to 2.
            xValues.add("第" + (i+1) + "天");
        }

        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

        for (int i = 0; i < count; i++) {
            // Each value is uniform in [3, range + 3): with range 10 every bar lies from 3 up to,
            // but not including, 13.
            float value = (float) (Math.random() * range) + 3;
            yValues.add(new BarEntry(value, i));
        }

        // y轴的数据集合
        BarDataSet set1 = new BarDataSet(yValues, "这个方量");

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(set1);

        yValues = new ArrayList<BarEntry>();

        for (int i = 0; i < count; i++) {
            float value = (float) (Math.random() * range) + 3;
            yValues.add(new BarEntry(value, i));
        }

        BarDataSet set2 = new BarDataSet(yValues, "那个方量");

        set2.setColor(ColorTemplate.PASTEL_COLORS[1]);

        dataSets.add(set2);

        BarData barData = new BarData(xValues, dataSets);

        barData.setValueTextSize(10f);


        return barData;
    }

    /**
     * Replacing the data and animating the Y axis over 3000 ms redraws the chart for each result.
     */
    private void showChart(BarChart barChart, BarData barData) {
        barChart.setData(barData);
        // 默认动画
        barChart.animateY(3000);
    }

    @Override
    protected void refresh() {
        refreshData();
    }

    private void refreshData() {
        // Calls the listener directly for the checked button, since setting an already checked
        // button checked again would not fire it.
        for (int nId : new int[]{R.id.radioButton_Left, R.id.radioButton_Center, R.id.radioButton_Right}) {
            RadioButton button = findViewById(nId);
            if (button.isChecked())
                onCheckedChanged(button, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so the button losing its check sends no request.
        if (isChecked){
            // The button's visible text is the argument passed to getOrderStatistics.
            final String title=buttonView.getText().toString();

            beginWait("数据加载中，请稍候...");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    NetMgr netMgr = new NetMgr(OrderStatisticsActivity.this);
                    // obtainMessage(1) sets what to 1, the only code the handler acts on.
                    Message msg = m_handler.obtainMessage(1);
                    msg.obj = netMgr.getOrderStatistics(title);
                    m_handler.sendMessage(msg);
                }
            };
            thread.start();
        }
    }
}
