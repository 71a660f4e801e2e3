/*
 * Holds every binding setting and a value for one field. It serves two roles: a view-less field in
 * SealineActivity.getOtherFields that stores its own value, and the settings holder behind
 * SealineEditText via getBinding. Only field name, value source, operate mode, foreign table,
 * foreign key, display field and allowEmpty come from layout attributes. Unique, comparison,
 * format and digit format are set only through setters. The value starts as DbNull.Value, and
 * setValue maps null to it.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.widget.grid.SealineMatchUp;

/**
 * 没有界面的绑定字段(后台字段)；也保存SealineEditText和SealineSpinner的绑定设置
 */
public class SealineSoftControl implements ISealineBinding {
    /**
     * readWrite by default, so getData includes a soft field unless its mode is changed.
     */
    private SleOperateMode m_operatorMode = SleOperateMode.readWrite;
    private DataTable m_dataSource = null;
    private int m_nPosition = -1;
    private Object m_value = DbNull.Value;
    private Object m_tag = null;
    private String m_strFieldName = null;
    private SleValueFrom m_valueFrom = SleValueFrom.text;
    private String m_strForeignKey = null;
    private String m_strForeignTable = null;
    private String m_strDisplayField = null;
    private boolean m_bUnique = false;
    private boolean m_bAllowEmpty = true;
    private SealineMatchUp m_comparison = null;
    private String m_strFormat = null;
    private String m_strDigitFormat = null;

    public SealineSoftControl() {
    }

    //读取布局中的绑定属性(R.styleable.SealineControl)
    SealineSoftControl(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SealineControl);
        m_strFieldName = a.getString(R.styleable.SealineControl_fieldName);
        // The attribute integer is used as an ordinal, so the XML enum values must follow
        // SleValueFrom's declaration order. A missing attribute gives 0, the first constant.
        m_valueFrom = SleValueFrom.values()[a.getInt(R.styleable.SealineControl_valueFrom, 0)];
        // A missing attribute gives ordinal 1, the second declared SleOperateMode constant.
        m_operatorMode = SleOperateMode.values()[a.getInt(R.styleable.SealineControl_operateMode, 1)];
        m_strForeignTable = a.getString(R.styleable.SealineControl_foreignTable);
        m_strForeignKey = a.getString(R.styleable.SealineControl_foreignKey);
        m_strDisplayField = a.getString(R.styleable.SealineControl_displayField);
        // allowEmpty defaults to true, so checkData only tests controls marked false in the
        // layout.
        m_bAllowEmpty = a.getBoolean(R.styleable.SealineControl_allowEmpty, true);
        // Recycled only after all attributes are read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /**
     * Stores the string directly as the value, in the same slot that setValue uses.
     */
    public void setText(String strText) {
        m_value = strText;
    }

    @Override
    public SealineSoftControl getBinding() {
        // Returning itself lets the defaults this class does not override, getDouble and getInt,
        // work on its own text.
        return this;
    }

    public SleOperateMode getOperatorMode() { return m_operatorMode; }
    public void setOperatorMode(SleOperateMode operatorMode) { m_operatorMode = operatorMode; }
    public DataTable getDataSource() { return m_dataSource; }
    public void setDataSource(DataTable dataSource) { m_dataSource = dataSource; }
    public int getSealinePosition() { return m_nPosition; }
    public void setSealinePosition(int nPosition) { m_nPosition = nPosition; }
    /**
     * The text is the value's toString, so a numeric value comes back in its toString form.
     */
    public String getSealineText() { return m_value.toString(); }
    /**
     * Goes through setValue, so a null text is stored as DbNull.Value.
     */
    public void setSealineText(String strSealineText) { setValue(strSealineText); }
    public Object getSealineTag() { return m_tag; }
    public void setSealineTag(Object object) { m_tag = object; }
    public String getFieldName() { return m_strFieldName; }
    public void setFieldName(String fieldName) { m_strFieldName = fieldName; }
    public SleValueFrom getValueFrom() { return m_valueFrom; }
    public void setValueFrom(SleValueFrom valueFrom) { m_valueFrom = valueFrom; }
    public Object getValue() { return m_value; }
    public void setValue(Object value) { m_value = value == null ? DbNull.Value : value; }
    public String getForeignKey() { return m_strForeignKey; }
    public void setForeignKey(String strForeignKey) { m_strForeignKey = strForeignKey; }
    public String getForeignTable() { return m_strForeignTable; }
    public void setForeignTable(String strForeignTable) { m_strForeignTable = strForeignTable; }
    public String getDisplayField() { return m_strDisplayField; }
    public void setDisplayField(String strDisplayField) { m_strDisplayField = strDisplayField; }
    public boolean isUnique() { return m_bUnique; }
    public void setUnique(boolean isUnique) { m_bUnique = isUnique; }
    public boolean isAllowEmpty() { return m_bAllowEmpty; }
    public void setAllowEmpty(boolean allowEmpty) { m_bAllowEmpty = allowEmpty; }
    public SealineMatchUp getComparisonCollection() { return m_comparison; }
    public void setComparisonCollection(SealineMatchUp comparisonCollection) { m_comparison = comparisonCollection; }
    public String getFormat() { return m_strFormat; }
    public String getDigitFormat() { return m_strDigitFormat; }
    public void setFormat(String strFormat) { m_strFormat = strFormat; }
    public void setDigitFormat(String stFormat) { m_strDigitFormat = stFormat; }
}
