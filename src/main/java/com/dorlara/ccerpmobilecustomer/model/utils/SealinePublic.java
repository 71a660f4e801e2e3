/*
 * Holds process-wide login and permission state as mutable static fields, together with two
 * helpers for view trees and data tables. LoginActivity writes the device ID, user type and
 * version name in onCreate. It writes the private URL and company code during login. MainActivity
 * reads g_strUserName for its title. getAllChildViews collects every descendant of a view.
 * refreshRow copies a row's values into the table row that has the same ID.
 */
package com.dorlara.ccerpmobilecustomer.model.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;

/**
 * 全局变量和公共方法
 */
public class SealinePublic {
    public static String g_strVersionCode = "";      //版本号
    public static String g_strPrivateURL = "";       //企业私有服务地址
    public static String g_strCompanyCode = "";      //企业代码
    public static String g_strUserType = "";         //用户类型
    public static String g_strDeviceID = "";         //设备ID
    public static String g_strUserName = "";         //用户姓名
    public static String g_strOperatorName = "";     //登录的用户名称
    public static int g_nOperatorId = 0;             //用户ID
    public static int g_nConstructionSiteID = 0;     //工地ID
    public static int g_nCompanyID = 0;              //企业ID
    public static int g_nLastDays = 0;               //授权剩余天数
    public static int g_nUserId = 0;
    public static boolean g_oldVersion = false;      //是否旧版本服务端
    public static DataTable g_dtAppPower = null;     //程序权限
    public static DataTable g_dtUserPower = null;    //用户权限(权限名称)
    public static DataSet g_dsUserReport = null;     //用户报表清单
    public static DataSet g_dsUserChart = null;      //用户图表清单

    //所有子孙控件(深度优先, 不含view本身)
    public static ArrayList<View> getAllChildViews(View view) {
        // Each child is added before its own descendants, and siblings keep index order. For A
        // with children B (which holds C) and D, the list is B, C, D. A view that is not a
        // ViewGroup yields an empty list.
        ArrayList<View> views = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                views.addAll(getAllChildViews(child));
            }
        }
        return views;
    }

    //把新行的值复制到表中ID相同的行
    public static void refreshRow(DataTable dt, DataRow drNew) {
        // IDs are compared by their toString text, so an Integer 5 and a String "5" match.
        String strId = drNew.getValue("ID").toString();
        for (DataRow dr : dt.getRows()) {
            if (strId.equals(dr.getValue("ID").toString())) {
                DataTable dtNew = drNew.getTable();
                // Copies every column of drNew's own table into dr by column name. Only the first
                // row with the same ID is updated, and when no row matches the table is left
                // unchanged.
                for (int i = 0; i < dtNew.getColumns().getCount(); i++)
                    dr.setValue(dtNew.getColumns().getAt(i).getColumnName(), drNew.getValue(i));
                return;
            }
        }
    }
}
