/*
 * Base for edit screens that move data between bound controls and one named table. A screen calls
 * getQueryInfo to describe what to fetch, then passes the fetched DataSet to fillControls. Before
 * saving, it calls checkData, then getData to build the row to send. Every call gathers the
 * controls afresh: views in the container that carry a field name, plus the view-less fields in
 * getOtherFields. Modify versus new comes from setEditFlag or the intent extra.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;

/**
 * 编辑窗体基类：绑定控件(容器下的SealineEditText、SealineSpinner和getOtherFields())与表getTableName()的数据交换。
 * 附加参数"EditFlag"(int, SleEditFlag.value())和"Id"(int)。
 */
public class SealineActivity extends SealineBaseActivity {
    private String m_strTableName = "";
    private SleEditFlag m_editFlag = null;
    /**
     * These view-less fields are included in every query, fill, check and save, alongside the
     * views.
     */
    private final SealineSoftControlCollection m_otherFields = new SealineSoftControlCollection();

    public void setTableName(String strTableName) {
        m_strTableName = strTableName;
    }

    public String getTableName() {
        return m_strTableName;
    }

    //没有界面的绑定字段
    public SealineSoftControlCollection getOtherFields() {
        return m_otherFields;
    }

    public int getCurrentId() {
        // The ID is 0 when the intent carries no "Id".
        return getIntent().getIntExtra("Id", 0);
    }

    //setEditFlag设置过的，否则为附加参数"EditFlag"，没有时为新增
    public SleEditFlag getEditFlag() {
        if (m_editFlag != null)
            return m_editFlag;
        return SleEditFlag.valueOf(getIntent().getIntExtra("EditFlag", SleEditFlag.newFlag.value()));
    }

    public void setEditFlag(SleEditFlag editFlag) {
        m_editFlag = editFlag;
    }

    //编辑窗体的标题栏还有新增按钮(newAdd)
    @Override
    protected void showTitle(String strTitle) {
        // Edit screens show back, refresh and add, but not query.
        showTitle(strTitle, true, true, true, false);
    }

    //容器下有字段名的绑定控件，加上后台字段
    private ArrayList<ISealineControl> getControls(View container) {
        ArrayList<ISealineControl> controls = new ArrayList<ISealineControl>();
        for (View v : SealinePublic.getAllChildViews(container)) {
            // Views without a field name are skipped. Other fields are appended below without that
            // check.
            if (v instanceof ISealineControl && !TextUtils.isEmpty(((ISealineControl) v).getFieldName()))
                controls.add((ISealineControl) v);
        }
        // Other fields come after the views, so checkData reports an empty view before an empty
        // other field.
        controls.addAll(m_otherFields);
        return controls;
    }

    private static void addColumn(DataTable dt, String strColumnName) {
        // Null or empty names and duplicates are skipped, so two controls bound to the same field
        // give one column. Added columns are typed String.
        if (!TextUtils.isEmpty(strColumnName) && !dt.getColumns().contains(strColumnName))
            dt.getColumns().add(strColumnName, strColumnName, String.class);
    }

    /**
     * 查询信息：修改时有主表(绑定字段和ID，一行为当前ID)；每个外键表一个表，
     * useSpecifiedField为true时列为外键和显示字段，否则没有列(取所有字段)
     */
    public DataSet getQueryInfo(View container) {
        DataSet ds = new DataSet(getTableName());
        ArrayList<ISealineControl> controls = getControls(container);
        // The main table exists only in modify mode. Its single row carries the current ID, so Id
        // 42 gives one row with ID 42 and the bound columns empty.
        if (getEditFlag() == SleEditFlag.modifyFlag) {
            DataTable dtMain = new DataTable(getTableName());
            dtMain.getColumns().add("ID", "ID", Integer.class);
            for (ISealineControl control : controls)
                addColumn(dtMain, control.getFieldName());
            dtMain.getRows().add().setValue("ID", getCurrentId());
            ds.getTables().add(dtMain);
        }
        for (ISealineControl control : controls) {
            String strTable = control.getForeignTable();
            if (TextUtils.isEmpty(strTable))
                continue;
            // Controls that share a foreign table share one DataTable. For example, two controls
            // on table T with key ID and display fields Name and Code produce the columns ID, Name
            // and Code.
            DataTable dt = ds.getTables().get(strTable);
            if (dt == null) {
                dt = new DataTable(strTable);
                ds.getTables().add(dt);
            }
            if (useSpecifiedField(strTable)) {
                addColumn(dt, control.getForeignKey());
                addColumn(dt, control.getDisplayField());
            }
        }
        return ds;
    }

    //true只取外键表的外键和显示字段，false取所有字段
    protected boolean useSpecifiedField(String strForeignTableName) {
        // Subclasses may return false for a table, which leaves that table with no columns.
        return true;
    }

    //外键表作为控件的数据源，再把主表第一行的值填到控件
    public void fillControls(View container, DataSet ds) {
        ArrayList<ISealineControl> controls = getControls(container);
        for (ISealineControl control : controls) {
            String strTable = control.getForeignTable();
            // Foreign tables are looked up by name in the fetched set. A control whose table is
            // absent keeps its previous data source.
            DataTable dt = TextUtils.isEmpty(strTable) ? null : ds.getTables().get(strTable);
            if (dt != null) {
                control.setDataSource(dt);
                // A spinner's item list is built only after its data source is set. fillSpinner is
                // overridable per screen.
                if (control instanceof SealineSpinner)
                    fillSpinner((SealineSpinner) control, control.getValueFrom());
            }
        }
        DataTable dtMain = ds.getTables().get(getTableName());
        // Only the first row of the main table is used. If the table is missing or empty, as for a
        // new record, the controls keep their values.
        if (dtMain != null && dtMain.getRows().getCount() > 0) {
            DataRow dr = dtMain.getRows().getAt(0);
            for (ISealineControl control : controls) {
                // A control whose field is not a column of the result is left unchanged.
                if (dtMain.getColumns().contains(control.getFieldName()))
                    control.setValue(dr.getValue(control.getFieldName()));
            }
        }
    }

    //默认每项显示数据源的显示字段
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        SealineMatchUp matchUp = new SealineMatchUp();
        // The data source's display field is shown in textViewMain of each item. valueFrom is not
        // used by this default.
        matchUp.add(spinner.getDisplayField(), R.id.textViewMain);
        spinner.showDataSource(R.layout.sealine_spinner_text_item, matchUp);
    }

    //不允许为空的控件为空时提示(名称为控件的contentDescription或字段名)
    public boolean checkData(View container) {
        for (ISealineControl control : getControls(container)) {
            // Checking stops at the first required control with empty text, so only one message
            // shows at a time. The text is tested, not the value.
            if (!control.isAllowEmpty() && TextUtils.isEmpty(control.getSealineText())) {
                // A view's contentDescription is preferred. Soft fields are not Views, so they are
                // always named by field name.
                CharSequence name = control instanceof View ? ((View) control).getContentDescription() : null;
                Toast.makeText(this, (name == null ? control.getFieldName() : name) + "不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    //表getTableName()，一行：ID和每个可写绑定字段的值
    public DataTable getData(View container) {
        DataTable dt = new DataTable(getTableName());
        DataRow dr = dt.getRows().add();
        // ID is always set from the intent, which gives 0 when there is no "Id".
        dr.setValue("ID", getCurrentId());
        for (ISealineControl control : getControls(container)) {
            // Controls in any mode other than readWrite are left out, so the row holds ID plus the
            // writable fields.
            if (control.getOperatorMode() == SleOperateMode.readWrite)
                dr.setValue(control.getFieldName(), control.getValue());
        }
        return dt;
    }
}
