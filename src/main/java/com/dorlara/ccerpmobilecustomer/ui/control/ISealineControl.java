/*
 * Contract for a data-bound control. It holds an operate mode, a source table and a position
 * within it, display text and a tag, and the field it maps to along with where its value comes
 * from. Other accessors carry the foreign key, table and display field, uniqueness and empty-value
 * rules, a comparison match-up, general and digit format strings, and the value read as a double
 * or an int.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.widget.grid.SealineMatchUp;

public interface ISealineControl {
    SleOperateMode getOperatorMode();
    void setOperatorMode(SleOperateMode operatorMode);

    DataTable getDataSource();
    void setDataSource(DataTable dataSource);

    int getSealinePosition();
    void setSealinePosition(int nPosition);

    String getSealineText();
    void setSealineText(String strSealineText);
    Object getSealineTag();
    void setSealineTag(Object object);

    String getFieldName();
    void setFieldName(String fieldName);

    SleValueFrom getValueFrom();
    void setValueFrom(SleValueFrom valueFrom);

    Object getValue();
    void setValue(Object value);

    String getForeignKey();
    void setForeignKey(String strForeignKey);

    String getForeignTable();
    void setForeignTable(String strForeignTable);

    String getDisplayField();
    void setDisplayField(String strDisplayField);

    boolean isUnique();
    void setUnique(boolean isUnique);

    boolean isAllowEmpty();
    void setAllowEmpty(boolean allowEmpty);

    SealineMatchUp getComparisonCollection();
    void setComparisonCollection(SealineMatchUp comparisonCollection);

    String getFormat();
    String getDigitFormat();
    void setFormat(String strFormat);
    void setDigitFormat(String stFormat);
    double getDouble();
    int getInt();

}
