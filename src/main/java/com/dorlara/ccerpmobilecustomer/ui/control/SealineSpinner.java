package com.dorlara.ccerpmobilecustomer.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定外键表的下拉框：一行数据源对应一项；值为选中行的显示字段(valueFrom text)或外键(valueFrom foreignKey)
 */
public class SealineSpinner extends Spinner implements ISealineBinding {
    private final SealineSoftControl m_binding;

    public SealineSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_binding = new SealineSoftControl(context, attrs);
    }

    @Override
    public SealineSoftControl getBinding() {
        return m_binding;
    }

    //每项显示多个字段(布局sealine_spinner_item: textViewMain, textViewField1, textViewField2)
    public void updateForeignTableSpinner(SealineMatchUp matchUp) {
        showDataSource(R.layout.sealine_spinner_item, matchUp);
    }

    //按布局和字段对照显示数据源的每一行
    void showDataSource(int nLayout, SealineMatchUp matchUp) {
        DataTable dt = getDataSource();
        if (dt == null)
            return;
        String[] from = new String[matchUp.getCount()];
        int[] to = new int[matchUp.getCount()];
        for (int i = 0; i < from.length; i++) {
            from[i] = matchUp.getColumnName(i);
            to[i] = matchUp.getViewId(i);
        }
        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (DataRow dr : dt.getRows()) {
            Map<String, Object> item = new HashMap<String, Object>();
            for (String strColumn : from)
                item.put(strColumn, dr.getValue(strColumn));
            items.add(item);
        }
        setAdapter(new SimpleAdapter(getContext(), items, nLayout, from, to));
    }

    //取值的列：显示字段或外键
    private String getValueColumn() {
        return getValueFrom() == SleValueFrom.foreignKey ? getForeignKey() : getDisplayField();
    }

    @Override
    public Object getValue() {
        DataTable dt = getDataSource();
        int nPosition = getSelectedItemPosition();
        if (dt == null || nPosition < 0 || nPosition >= dt.getRows().getCount())
            return DbNull.Value;
        return dt.getRows().getAt(nPosition).getValue(getValueColumn());
    }

    //选中值相等的行，没有则不变
    @Override
    public void setValue(Object value) {
        DataTable dt = getDataSource();
        if (dt == null || DbNull.isDbNull(value))
            return;
        for (int i = 0; i < dt.getRows().getCount(); i++) {
            if (value.toString().equals(dt.getRows().getAt(i).getValue(getValueColumn()).toString())) {
                setSelection(i);
                return;
            }
        }
    }

    @Override
    public String getSealineText() {
        return getValue().toString();
    }

    @Override
    public void setSealineText(String strSealineText) {
        setValue(strSealineText);
    }
}
