/*
 * Base for module pages. onCreateView inflates m_resource and passes every Button under
 * layoutMain, with its text, to setButtonID. It then calls initModuleButtonForPower on the root.
 * All three hooks are empty here, and m_resource must hold a valid layout id before the view is
 * created.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;

/**
 * 模块页基类：子类在setBaseInfo中设置模块名和布局，布局中layoutMain下的按钮为模块按钮
 */
public abstract class SealineBaseFragment extends Fragment {
    protected String m_moduleName = "";
    protected int m_resource = 0;
    protected String m_split = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(m_resource, container, false);
        // Buttons at any depth under layoutMain are included. If the layout has no layoutMain,
        // findViewById gives null and getAllChildViews returns an empty list, so no button is set
        // up.
        for (View v : SealinePublic.getAllChildViews(root.findViewById(R.id.layoutMain))) {
            if (v instanceof Button)
                setButtonID((Button) v, ((Button) v).getText().toString());
        }
        // Runs after every button has been passed to setButtonID.
        initModuleButtonForPower(root);
        return root;
    }

    public void setBaseInfo() {
    }

    //按按钮文字设置id和背景
    public void setButtonID(Button button, String strName) {
    }

    //按权限设置模块按钮
    public void initModuleButtonForPower(View root) {
    }
}
