/*
 * Hooks around SealineAdapter's row binding: the before call receives the recycled view, which may
 * be null, and the after call receives the view about to be returned.
 */
package com.dorlara.framework.widget.grid;

import android.view.View;
import android.view.ViewGroup;

/**
 * SealineAdapter 填充一行数据前后的回调。
 */
public interface ISealineAdapterListener {
    void beforeFillItemData(int nPosition, View convertView, ViewGroup parent, boolean bFromDropDownView);

    void afterFillItemData(int nPosition, View convertView, ViewGroup parent, boolean bFromDropDownView);
}
