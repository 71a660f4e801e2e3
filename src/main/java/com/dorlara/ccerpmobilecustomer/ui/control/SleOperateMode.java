package com.dorlara.ccerpmobilecustomer.ui.control;

/**
 * readWrite fields are loaded and saved; readOnly fields are only loaded.
 */
public enum SleOperateMode {
    readOnly, readWrite
}
