/*
 * A spinner whose items are the rows of its data source table, drawn through SealineAdapter, and
 * whose value is one column of the selected row. getValue and setValue both use the column chosen
 * by getValueColumn, so a value that is read can be written back to select the same row. The text
 * accessors go through those two methods.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

/**
 * 绑定外键表的下拉框：一行数据源对应一项；值为选中行的显示字段(valueFrom text)或外键(valueFrom foreignKey)
 */
public class SealineSpinner extends Spinner implements ISealineBinding {
    private final SealineSoftControl m_binding;

    public SealineSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The binding settings are built from the same layout attributes this spinner is inflated
        // with.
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
        // With no data source, the current adapter is kept as it is.
        if (getDataSource() != null)
            setAdapter(new SealineAdapter(getContext(), getDataSource(), nLayout, matchUp));
    }

    //取值的列：显示字段或外键
    private String getValueColumn() {
        return getValueFrom() == SleValueFrom.foreignKey ? getForeignKey() : getDisplayField();
    }

    @Override
    public Object getValue() {
        DataTable dt = getDataSource();
        int nPosition = getSelectedItemPosition();
        // This covers no selection (position -1, AdapterView.INVALID_POSITION) and a position past
        // the last row; both give DbNull.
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
            // Rows are compared by string form, so an Integer 5 matches the text "5", and the
            // first matching row wins. A DbNull cell compares as an empty string.
            if (value.toString().equals(dt.getRows().getAt(i).getValue(getValueColumn()).toString())) {
                setSelection(i);
                return;
            }
        }
    }

    @Override
    public String getSealineText() {
        // Gives an empty string when nothing is selected, because DbNull prints as empty.
        return getValue().toString();
    }

    @Override
    public void setSealineText(String strSealineText) {
        // The text selects a row only if it equals the string form of that row's value column.
        setValue(strSealineText);
    }
}
