/*
 * Shared binding behaviour for controls. An implementer supplies getBinding plus its own value and
 * text methods. Every binding property getter and setter defaults to forwarding to the
 * SealineSoftControl that getBinding returns. SealineEditText keeps one built from its layout
 * attributes, and SealineSoftControl returns itself. getDouble and getInt parse the control's
 * text.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

/**
 * 绑定控件的公共实现：绑定设置放在getBinding()返回的SealineSoftControl中，
 * 控件自己只实现取值和显示(getValue/setValue, getSealineText/setSealineText)。
 */
interface ISealineBinding extends ISealineControl {
    /**
     * Every default method calls into the returned object, so a null return would throw on the
     * first property access.
     */
    SealineSoftControl getBinding();

    default SleOperateMode getOperatorMode() { return getBinding().getOperatorMode(); }
    default void setOperatorMode(SleOperateMode operatorMode) { getBinding().setOperatorMode(operatorMode); }
    default DataTable getDataSource() { return getBinding().getDataSource(); }
    default void setDataSource(DataTable dataSource) { getBinding().setDataSource(dataSource); }
    default int getSealinePosition() { return getBinding().getSealinePosition(); }
    default void setSealinePosition(int nPosition) { getBinding().setSealinePosition(nPosition); }
    default Object getSealineTag() { return getBinding().getSealineTag(); }
    default void setSealineTag(Object object) { getBinding().setSealineTag(object); }
    default String getFieldName() { return getBinding().getFieldName(); }
    default void setFieldName(String fieldName) { getBinding().setFieldName(fieldName); }
    default SleValueFrom getValueFrom() { return getBinding().getValueFrom(); }
    default void setValueFrom(SleValueFrom valueFrom) { getBinding().setValueFrom(valueFrom); }
    default String getForeignKey() { return getBinding().getForeignKey(); }
    default void setForeignKey(String strForeignKey) { getBinding().setForeignKey(strForeignKey); }
    default String getForeignTable() { return getBinding().getForeignTable(); }
    default void setForeignTable(String strForeignTable) { getBinding().setForeignTable(strForeignTable); }
    default String getDisplayField() { return getBinding().getDisplayField(); }
    default void setDisplayField(String strDisplayField) { getBinding().setDisplayField(strDisplayField); }
    default boolean isUnique() { return getBinding().isUnique(); }
    default void setUnique(boolean isUnique) { getBinding().setUnique(isUnique); }
    default boolean isAllowEmpty() { return getBinding().isAllowEmpty(); }
    default void setAllowEmpty(boolean allowEmpty) { getBinding().setAllowEmpty(allowEmpty); }
    default SealineMatchUp getComparisonCollection() { return getBinding().getComparisonCollection(); }
    default void setComparisonCollection(SealineMatchUp comparisonCollection) { getBinding().setComparisonCollection(comparisonCollection); }
    default String getFormat() { return getBinding().getFormat(); }
    default String getDigitFormat() { return getBinding().getDigitFormat(); }
    default void setFormat(String strFormat) { getBinding().setFormat(strFormat); }
    default void setDigitFormat(String stFormat) { getBinding().setDigitFormat(stFormat); }

    //文本转数字，不是数字时为0
    default double getDouble() {
        try {
            return Double.parseDouble(getSealineText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    default int getInt() {
        // The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3. Values beyond the
        // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) getDouble();
    }
}
