/*
 * Builds the report module's menu of buttons and opens the matching report list, or the
 * delivery-detail report, when one is pressed. setButtonID gives each button, by its label, a
 * fixed id and background. initModuleButtonForPower then disables every button under the main
 * layout except the one labelled 发货明细, and re-enables those whose id matches a permission row in
 * SealinePublic.g_dtUserPower. onClick reads the pressed button's tag to pick the screen to start,
 * and setBaseInfo supplies the module name, layout and separator before the base onCreateView
 * runs.
 */
package com.dorlara.ccerpmobilecustomer.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseFragment;
import com.dorlara.framework.data.dataset.DataRow;

import java.util.ArrayList;

public class ReportFragment extends SealineBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setBaseInfo();//重写基类方法，设置当前fragment信息
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void setButtonID(Button button, String btnTxt){
        // Labels not listed here keep their existing id and background, so no permission row can
        // find them by id and enable them.
        switch (btnTxt) {
            case "采购":
                button.setId(R.id.btnPurchase);
                button.setBackgroundResource(R.drawable.button_buy_bg);
                break;
            case "生产":
                button.setId(R.id.btnProduction);
                button.setBackgroundResource(R.drawable.button_produce_bg);
                break;
            case "销售":
                button.setId(R.id.btnSell);
                button.setBackgroundResource(R.drawable.button_sale_bg);
                break;
            case "消耗":
                button.setId(R.id.btnConsume);
                button.setBackgroundResource(R.drawable.button_consume_bg);
                break;
            case "财务":
                button.setId(R.id.btnFinance);
                button.setBackgroundResource(R.drawable.button_finance_bg);
                break;
            case "产量":
                button.setId(R.id.btnYield);
                button.setBackgroundResource(R.drawable.button_yield_bg);
                break;
            case "产值":
                button.setId(R.id.btnOutputValue);
                button.setBackgroundResource(R.drawable.button_output_value_bg);
                break;
            case "成本":
                button.setId(R.id.btnCost);
                button.setBackgroundResource(R.drawable.button_cost_bg);
                break;
            case "利润":
                button.setId(R.id.btnProfit);
                button.setBackgroundResource(R.drawable.button_profit_bg);
                break;
            case "原材料":
                button.setId(R.id.btnMaterial);
                button.setBackgroundResource(R.drawable.button_material_bg);
                break;
        }
    }
    @Override
    public void initModuleButtonForPower(View v){
        //初始化控件，并绑定事件
        ArrayList<View> views = SealinePublic.getAllChildViews(v.findViewById(R.id.layoutMain));
        // Each button gets this fragment as its click listener and starts disabled; only the 发货明细
        // button is enabled here regardless of permissions, and only it receives here the tag that
        // onClick needs.
        for(View control:views){
            if(control instanceof Button){
                control.setOnClickListener(this);//设置点击事件
                control.setEnabled(false);
                // Matched by its displayed text, so a change to that label in the layout would
                // leave this button disabled and untagged.
                if(((Button) control).getText().equals("发货明细")){
                    control.setTag("发货明细");
                    control.setEnabled(true);
                }
            }
        }
        // With no permission table loaded, every button except 发货明细 stays disabled.
        if(SealinePublic.g_dtUserPower != null){
            for (DataRow dr : SealinePublic.g_dtUserPower.getRows()) {
                Button btn = null;
                // Each permission name maps to one button id assigned by setButtonID; rows with
                // other names leave btn null and change nothing. A duplicate row enables the same
                // button again and removes one more such TextView if one remains.
                switch (dr.getValue("权限名称").toString()) {
                    case "采购报表查询":
                        btn = v.findViewById(R.id.btnPurchase);
                        break;
                    case "生产报表查询":
                        btn = v.findViewById(R.id.btnProduction);
                        break;
                    case "销售报表查询":
                        btn = v.findViewById(R.id.btnSell);
                        break;
                    case "消耗报表查询":
                        btn = v.findViewById(R.id.btnConsume);
                        break;
                    case "财务报表查询":
                        btn = v.findViewById(R.id.btnFinance);
                        break;
                    case "产量图表查询":
                        btn = v.findViewById(R.id.btnYield);
                        break;
                    case "产值图表查询":
                        btn = v.findViewById(R.id.btnOutputValue);
                        break;
                    case "成本图表查询":
                        btn = v.findViewById(R.id.btnCost);
                        break;
                    case "利润图表查询":
                        btn = v.findViewById(R.id.btnProfit);
                        break;
                    case "原材料图表查询":
                        btn = v.findViewById(R.id.btnMaterial);
                        break;
                }
                if(btn != null){                //根据权限设置按钮，及其他相应设置
                    btn.setEnabled(true);
                    // The button's parent is cast to FrameLayout; the first TextView in it that is
                    // not a Button is removed, and the break ensures each matching row removes at
                    // most one.
                    FrameLayout fm = (FrameLayout) btn.getParent();
                    ArrayList<View> vws = SealinePublic.getAllChildViews(fm);
                    for(View ct:vws){
                        if(!(ct instanceof Button) && ct instanceof TextView){
                            fm.removeView(ct);
                            break;
                        }
                    }
                }
            }
        }
    }
    @Override
    public void setBaseInfo(){
        m_moduleName = "报表";
        m_resource = R.layout.fragment_report;
        m_split = "-";
    }

    @Override
    public void onClick(View v) {
        // A button with no tag starts nothing. Any tag other than "发货明细" opens ReportListActivity
        // with the tag as its ReportStyle.
        Intent it = new Intent(getActivity(), ReportListActivity.class);
        if(v.getTag() != null){
            it.putExtra("ReportStyle", v.getTag().toString());
            // For the delivery-detail button, the ReportListActivity intent with its ReportStyle
            // extra is replaced by one for ReportTestActivity that carries a fixed 日 date span and
            // empty optional conditions.
            if(v.getTag().equals("发货明细")){
                it = new Intent(getActivity(), ReportTestActivity.class);
                it.putExtra("报表名称", "发货明细");
                it.putExtra("时间跨度", "日");
                it.putExtra("可选条件", "");
            }
            startActivity(it);
        }
    }
}
