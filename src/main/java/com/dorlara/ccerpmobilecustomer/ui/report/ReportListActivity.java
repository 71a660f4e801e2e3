/*
 * Lists the reports or charts of one category and opens the chosen one. The category comes from
 * the ReportStyle extra: its first two characters choose between the user's report set and chart
 * set in SealinePublic, and its full text names the table within that set. Each table row becomes
 * a list item with a name and an icon, drawn either as a colour or as a drawable. A tap passes
 * that row's period, name and optional conditions to the report or chart template screen.
 */
package com.dorlara.ccerpmobilecustomer.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineException;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

public class ReportListActivity extends SealineBaseActivity implements AdapterView.OnItemClickListener {
    private ListView m_listViewMain = null;
    /**
     * Stays null when the category has no table; the list is then left empty and onItemClick
     * ignores taps.
     */
    private DataTable m_dataSource = null;
    private String m_strReportStyle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_report_list);
        fillListView();
    }

    //填充列表
    private void fillListView() {
        m_listViewMain = findViewById(R.id.listViewMain);
        SealineMatchUp matchUp = new SealineMatchUp();
        matchUp.add("表名称", R.id.textViewReportName);
        matchUp.add("图标", R.id.imageViewReportIcon);
        // Both icon columns feed the same ImageView; the binder below decides for each value
        // whether it is a colour or an image name.
        matchUp.add("背景色", R.id.imageViewReportIcon);
        m_strReportStyle = getIntent().getStringExtra("ReportStyle");
        // A style must be longer than its two-character prefix; a missing, empty or too-short
        // value throws before any lookup.
        if(TextUtils.isEmpty(m_strReportStyle) || m_strReportStyle.length() <= 2)
            throw new SealineException("报表类型不正确！");
        String strBigStyle = m_strReportStyle.substring(0, 2);
        if(strBigStyle.equals("报表"))
            m_dataSource = SealinePublic.g_dsUserReport.getTables().get(m_strReportStyle);
        else if(strBigStyle.equals("图表"))
            m_dataSource = SealinePublic.g_dsUserChart.getTables().get(m_strReportStyle);
        else
            throw new SealineException("报表类型不正确！");
        if(m_dataSource != null) {
            // The title swaps the style's two dash-separated parts, so 图表-产量 becomes 产量图表; a style
            // without a dash sets no title here.
            String []strs=m_strReportStyle.split("-");
            if(strs.length>1){
                String titleName=String.format("%s%s", strs[1],strs[0]);
                showTitle(titleName);
            }
            SealineAdapter adapter = new SealineAdapter(this, m_dataSource, R.layout.report_list_item, matchUp);
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    boolean bRet = true;
                    if(view.getId() == R.id.imageViewReportIcon) {
                        ImageView imageView = (ImageView)view;
                        if (!TextUtils.isEmpty(textRepresentation)){
                            // A value starting with # is a colour applied to the view's
                            // background, which must be a GradientDrawable, and mutate keeps the
                            // change from reaching other views that share its state. Any other
                            // value is looked up as a drawable resource name in this package.
                            if(textRepresentation.substring(0, 1).equals("#")){
                                GradientDrawable myGrad = (GradientDrawable)view.getBackground().mutate();
                                myGrad.setColor(Color.parseColor(textRepresentation));
                            }
                            else {
                                imageView.setImageResource(getResources().getIdentifier(textRepresentation, "drawable", getPackageName()));
                             }
                        }
                    }
                    else {
                        // Returning false lets the adapter bind the name text view in its default
                        // way.
                        bRet = false;
                    }
                    return bRet;
                }
            });

            m_listViewMain.setAdapter(adapter);
            m_listViewMain.setOnItemClickListener(ReportListActivity.this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(m_dataSource != null && m_dataSource.getRows().getCount() > position) {
            DataRow dr = m_dataSource.getRows().getAt(position);
            dr.getValue("类型").toString();
            Intent intent;
            // The same prefix test as in fillListView picks the destination: anything other than
            // 报表 goes to ChartTemplateActivity, which reads the 时间跨度 and 报表名称 extras set below.
            if("报表".equals(m_strReportStyle.substring(0, 2))) {
                intent = new Intent(this, ReportTemplateActivity.class);
            }
            else {
                intent = new Intent(this, ChartTemplateActivity.class);
            }
            intent.putExtra("时间跨度", dr.getValue("查询周期").toString());
            intent.putExtra("报表名称", dr.getValue("表名称").toString());
            intent.putExtra("可选条件", dr.getValue("可选条件").toString());
            startActivity(intent);
        }
    }
}
