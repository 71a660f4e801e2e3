/*
 * Main screen that swaps two module fragments in layoutFragment as the bottom RadioGroup changes.
 * Both fragment instances are created once with the activity and reused on every switch.
 */
package com.dorlara.ccerpmobilecustomer.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.approve.ApproveFragment;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.ccerpmobilecustomer.ui.report.ReportFragment;

//主界面：审批和报表两个模块，由底部标签切换
public class MainActivity extends SealineBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final ApproveFragment m_approveFragment = new ApproveFragment();
    private final ReportFragment m_reportFragment = new ReportFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_main);
        // The title is the user name from SealinePublic; a null name shows as empty text.
        showTitle(SealinePublic.g_strUserName, false, false);

        RadioGroup radioGroupModule = findViewById(R.id.radioGroupModule);
        radioGroupModule.setOnCheckedChangeListener(this);
        // Checking radioApprove after the listener is registered fires onCheckedChanged, so the
        // approve module appears first. Swapping these two lines would leave the container empty.
        radioGroupModule.check(R.id.radioApprove);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radioApprove shows the report module. replace removes the old
        // fragment's view, but the instance is kept in its field.
        getFragmentManager().beginTransaction()
                .replace(R.id.layoutFragment, checkedId == R.id.radioApprove ? m_approveFragment : m_reportFragment)
                .commit();
    }
}
