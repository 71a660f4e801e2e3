/*
 * Adapts a DataTable to list and spinner views by reading the table on every call instead of
 * SimpleAdapter's own data. Each row view is inflated from one layout or reused. Every (column,
 * view id) pair of the SealineMatchUp is then copied into the matching child, with the optional
 * listener called before and after.
 */
package com.dorlara.framework.widget.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 以 DataTable 为数据源的 SimpleAdapter：行数和取值总是来自表的当前内容，
 * 按 SealineMatchUp 的 (列, 控件) 对绑定行控件。
 */
public class SealineAdapter extends SimpleAdapter {
    private final Context m_context;
    private final DataTable m_dataTable;
    private final int m_nResource;
    private final SealineMatchUp m_matchUp;
    private ISealineAdapterListener m_listener = null;

    public SealineAdapter(Context context, DataTable dataTable, int nResource, SealineMatchUp matchUp) {
        // The empty list and mappings only satisfy SimpleAdapter's constructor; getCount, getItem,
        // getView and getDropDownView are overridden so that they read the table instead.
        super(context, new ArrayList<Map<String, Object>>(), nResource, new String[0], new int[0]);
        m_context = context;
        m_dataTable = dataTable;
        m_nResource = nResource;
        m_matchUp = matchUp;
    }

    public void setAdapterListener(ISealineAdapterListener listener) {
        m_listener = listener;
    }

    @Override
    public int getCount() {
        return m_dataTable.getRows().getCount();
    }

    /** 该行所有列的值（保持类型，NULL 为 DbNull），可序列化 */
    @Override
    public Object getItem(int nPosition) {
        // A new map is built on each call, so changing it does not affect the table.
        HashMap<String, Object> item = new HashMap<String, Object>();
        DataRow dr = m_dataTable.getRows().getAt(nPosition);
        for (int i = 0; i < m_dataTable.getColumns().getCount(); i++)
            item.put(m_dataTable.getColumns().getAt(i).getColumnName(), dr.getValue(i));
        return item;
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        return fillItem(nPosition, convertView, parent, false);
    }

    //下拉框展开时的行，绑定同上
    @Override
    public View getDropDownView(int nPosition, View convertView, ViewGroup parent) {
        return fillItem(nPosition, convertView, parent, true);
    }

    private View fillItem(int nPosition, View convertView, ViewGroup parent, boolean bDropDownView) {
        if (m_listener != null)
            m_listener.beforeFillItemData(nPosition, convertView, parent, bDropDownView);
        // A recycled view is reused as it is, so it must come from the same layout.
        View view = convertView != null ? convertView : LayoutInflater.from(m_context).inflate(m_nResource, parent, false);
        DataRow dr = m_dataTable.getRows().getAt(nPosition);
        for (int i = 0; i < m_matchUp.getCount(); i++) {
            // A view id that is not in the layout is skipped too, and a child left unbound keeps
            // whatever a recycled view last showed.
            int nColumn = m_dataTable.getColumns().indexOf(m_matchUp.getColumnName(i));
            View child = view.findViewById(m_matchUp.getViewId(i));
            // 表中没有的列不绑定
            if (nColumn >= 0 && child != null)
                bindView(child, dr.getValue(nColumn));
        }
        if (m_listener != null)
            m_listener.afterFillItemData(nPosition, view, parent, bDropDownView);
        return view;
    }

    private void bindView(View view, Object value) {
        String strText = value.toString();
        ViewBinder binder = getViewBinder();
        // A ViewBinder set through setViewBinder gets the first say; returning true skips the
        // defaults below.
        if (binder != null && binder.setViewValue(view, value, strText))
            return;
        // Order matters because CheckBox extends Button and Button extends TextView. A Boolean
        // sets a check box's state or a button's visibility, and any other value on a button or
        // check box is stored as its tag rather than shown.
        if (view instanceof CheckBox && value instanceof Boolean)
            ((CheckBox) view).setChecked((Boolean) value);
        else if (view instanceof Button && value instanceof Boolean)
            view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
        else if (view instanceof Button)
            view.setTag(value);
        else if (view instanceof TextView)
            ((TextView) view).setText(strText);
        else if (view instanceof ImageView)
            ((ImageView) view).setImageResource(value instanceof Integer ? (Integer) value
                    : m_context.getResources().getIdentifier(strText, "drawable", m_context.getPackageName()));
    }
}
