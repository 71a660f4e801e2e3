/*
 * Sets this module's name and layout, gives buttons fixed IDs and backgrounds by caption, enables
 * buttons from the global user-power table, and starts an activity chosen by the clicked view's
 * tag. onCreateView fills m_moduleName and m_resource before delegating to the base fragment.
 * initModuleButtonForPower first makes this fragment the click listener for every Button under
 * layoutMain, then unlocks the buttons matched to power rows. Every click then arrives at onClick,
 * which picks the target screen from the view's tag text rather than from its ID.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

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
import com.dorlara.ccerpmobilecustomer.ui.order.TaskOrderEdit;
import com.dorlara.ccerpmobilecustomer.ui.order.TaskOrderList;
import com.dorlara.framework.data.dataset.DataRow;

import java.util.ArrayList;

public class ApproveFragment extends SealineBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the base call so m_moduleName and m_resource already hold this module's
        // values when the base implementation runs.
        setBaseInfo();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 绑定按钮点击事件
     */
    private void initButtonPanel(View root) {
        // Every Button found under layoutMain gets this fragment as listener, so all button clicks
        // reach onClick.
        ArrayList<View> vws = SealinePublic.getAllChildViews(root.findViewById(R.id.layoutMain));
        for (View av : vws) {
            if (av instanceof Button) {
                av.setOnClickListener(this);
            }
        }
    }

    @Override
    public void setBaseInfo() {
        m_moduleName = "审批";
        m_resource = R.layout.fragment_approve;
    }

    @Override
    public void setButtonID(Button button, String name) {
        // Captions not listed leave the button's ID and background unchanged. "任务单" and "任务通知单"
        // share one background but get different IDs, btnTask and btnTaskNotify.
        switch (name) {
            case "审批中心":
                button.setId(R.id.btnApproveCenter);
                button.setBackgroundResource(R.drawable.button_approval_center_bg);
                break;
            case "销售合同":
                button.setId(R.id.btnContract);
                button.setBackgroundResource(R.drawable.button_contract_bg);
                break;
            case "任务单":
                button.setId(R.id.btnTask);
                button.setBackgroundResource(R.drawable.button_task_bg);
                break;
            case "砼对账单":
                button.setId(R.id.btnConcrete);
                button.setBackgroundResource(R.drawable.button_concrete_statement_bg);
                break;
            case "原材料结算单":
                button.setId(R.id.btnMaterialOrder);
                button.setBackgroundResource(R.drawable.button_material_statement_bg);
                break;
            case "配方":
                button.setId(R.id.btnFormula);
                button.setBackgroundResource(R.drawable.button_formula_bg);
                break;
            case "任务通知单":
                button.setId(R.id.btnTaskNotify);
                button.setBackgroundResource(R.drawable.button_task_bg);
                break;
        }

    }

    @Override
    public void initModuleButtonForPower(View view) {
        initButtonPanel(view);

        // With no power table loaded, no button is enabled or uncovered here and each keeps the
        // state its layout gave it.
        if (SealinePublic.g_dtUserPower != null) {

            for (DataRow dr : SealinePublic.g_dtUserPower.getRows()) {
                Button btn = null;
                String powName = dr.getValue("权限名称").toString();
                // Each power name selects one button by ID. For example, a row named "订单审批"
                // enables btnConcrete. Names not listed leave btn null, and the row is skipped.
                switch (powName) {
                    case "订单提交":
                        btn = view.findViewById(R.id.btnTask);
                        break;
                    case "订单审批":
                        btn = view.findViewById(R.id.btnConcrete);
                        break;
                    case "订单查询":
                        btn = view.findViewById(R.id.btnContract);
                        break;
                    case "工程信息":
                        btn = view.findViewById(R.id.btnMaterialOrder);
                        break;
                    case "订单统计":
                        btn = view.findViewById(R.id.btnFormula);
                        break;


                }
                if (btn != null) {
                    btn.setEnabled(true);

                    // 有权限时移除按钮上的遮罩文字
                    FrameLayout fm = (FrameLayout) btn.getParent();
                    // The button's parent must be a FrameLayout, or the cast throws
                    // ClassCastException.
                    ArrayList<View> vws = SealinePublic.getAllChildViews(fm);
                    for (View ct : vws) {
                        // Button is a subclass of TextView, so the first test keeps the button
                        // itself from being removed and only a plain TextView overlay qualifies.
                        if (!(ct instanceof Button) && (ct instanceof TextView)) {
                            fm.removeView(ct);
                            // Only one overlay is removed per row. A second row mapped to the same
                            // button removes the next plain TextView, if one remains.
                            break;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent inte;

        // Views without a tag do nothing. Navigation depends only on the tag text, so the IDs
        // assigned in setButtonID play no part here.
        if (v.getTag() != null) {
            String strName = v.getTag().toString();

            switch (strName) {

                // These four tags all open the same list screen. They differ only in the MARK
                // value passed below, e.g. "订单修改" arrives as MARK "订单修改".
                case "明细查询":
                case "订单修改":
                case "订单撤销":
                case "订单查询":

                    inte = new Intent(getActivity(), TaskOrderList.class);
                    break;
                case "订单提交":
                    inte = new Intent(getActivity(), TaskOrderEdit.class);
                    break;
                case "订单审批":
                    inte = new Intent(getActivity(), OrderListActivity.class);
                    break;
                case "工程信息":
                    inte = new Intent(getActivity(), ProjectListActivity.class);
                    break;
                case "订单统计":
                    inte = new Intent(getActivity(), OrderStatisticsActivity.class);
                    break;
                case "任务通知单":
                    inte = new Intent(getActivity(), TaskNotifyListActivity.class);
                    break;

                // An unrecognised tag leaves inte null, so no activity is started.
                default:
                    inte = null;
                    break;
            }

            if (inte != null) {
                // The tag is passed on as MARK (and as TitleName) so the list or edit screen knows
                // which mode it was opened for.
                inte.putExtra("MARK", strName);
                inte.putExtra("TitleName", strName);
                startActivity(inte);
            }
        }
    }

}
