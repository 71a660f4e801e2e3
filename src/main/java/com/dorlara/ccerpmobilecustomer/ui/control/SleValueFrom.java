package com.dorlara.ccerpmobilecustomer.ui.control;

/**
 * Where a bound control's field value comes from: its text, or the foreign key of the chosen
 * foreign row.
 */
public enum SleValueFrom {
    text, foreignKey
}
