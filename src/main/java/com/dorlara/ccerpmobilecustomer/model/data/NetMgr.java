/*
 * Wraps the client's server requests. Each method builds a map of string parameters, creates a new
 * SealineHttp for one endpoint, and calls it with SealinePublic.g_strVersionCode plus a category
 * and action pair that picks the server operation. getPrivateUrl, checkUser, DoCommand and the
 * help and feedback methods use a fixed endpoint; every other method uses
 * SealinePublic.g_strPrivateURL, so that field must be set before they run. checkUser and login
 * write their results into SealinePublic static fields. Later requests read operator ID, operator
 * name, user name and construction site from fields that login fills in. The instance itself holds
 * nothing but the Context passed to the constructor.
 */
package com.dorlara.ccerpmobilecustomer.model.data;

import android.content.Context;

import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.net.http.SealineHttp;
import com.dorlara.framework.util.SealineDateTime;

import java.util.HashMap;
import java.util.Map;

public class NetMgr {
	/**
	 * Outcomes returned by checkUser and login. checkUser maps status strings onto them, and login
	 * maps the shape and name of the returned data set.
	 */
	public enum LoginResult {
		NetworkError, Successful, NotExist, PasswordError, NotAuthored, AuthorNotEnough, SoftwareTimeout, UnknownError, ModuleError
	}

	private Context m_context = null;

	// 构造函数
	public NetMgr(Context context) {
		m_context = context;
	}

	// 得到私有服务器URL
	public String getPrivateUrl(String strCompanyName, String strCompanyCode) {
		// Verifies the company by name and code against the fixed endpoint and returns the raw
		// reply string. Nothing here stores it, so the caller decides where it goes.
		Map<String, String> where = new HashMap<String, String>(2);
		where.put("企业名称", strCompanyName);
		where.put("企业代码", strCompanyCode);

		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		return netMgr.getServerString(SealinePublic.g_strVersionCode, "系统", "企业认证", where, null);
	}

	// 用户认证
	public LoginResult checkUser(String strUserName) {
		// The user is identified by company code, user type and device ID taken from
		// SealinePublic, plus the name passed in, so those three fields must be filled before
		// calling.
		Map<String, String> where = new HashMap<String, String>();
		where.put("企业代码", SealinePublic.g_strCompanyCode);
		where.put("用户类型", SealinePublic.g_strUserType);
		where.put("用户名称", strUserName);
		where.put("设备编号", SealinePublic.g_strDeviceID);

		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		DataSet dsResult = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "系统", "用户认证", where, null);

		String strResult = null;
		if (dsResult != null) {
			// The status comes back as the data set's name, not inside a table. If the reply is
			// non-null but has no name, it is still treated as a network failure below.
			strResult = dsResult.getName();
			if (dsResult.getTables().getCount() > 0) {
				// Permissions are only touched when the reply carries at least one table. In that
				// case the app-level table named Power replaces g_dtAppPower before any merge.
				SealinePublic.g_dtAppPower = dsResult.getTables().get("Power");
				if (SealinePublic.g_dtAppPower != null && SealinePublic.g_dtUserPower != null) {
					SealinePublic.g_dtUserPower = DataTable.getMergeDataTable(SealinePublic.g_dtAppPower, SealinePublic.g_dtUserPower);
				} else {
					// If either the app table or the existing user permission table is missing,
					// user permissions become a new empty table named 权限 instead of a merge
					// result.
					SealinePublic.g_dtUserPower = new DataTable("权限");
				}
			}
		}

		LoginResult retValue = null;
		// A null status covers both a missing reply and a reply without a name.
		if (strResult == null) {
			retValue = LoginResult.NetworkError;
		} else if ("ok".equalsIgnoreCase(strResult)) {
			retValue = LoginResult.Successful;
		} else if (strResult.length() > 3 && strResult.substring(0, 3).equalsIgnoreCase("ok-")) {
			SealinePublic.g_nLastDays = Integer.parseInt(strResult.substring(3));
			retValue = LoginResult.Successful;
		} else if ("10000".equals(strResult)) {
			retValue = LoginResult.NotAuthored;
		} else if ("10001".equals(strResult)) {
			retValue = LoginResult.NotAuthored;
		} else if ("10002".equals(strResult)) {
			retValue = LoginResult.AuthorNotEnough;
		} else if ("10003".equals(strResult)) {
			retValue = LoginResult.SoftwareTimeout;
		} else {
			// Any other status maps to NotAuthored, so an unrecognised reply never counts as
			// success.
			retValue = LoginResult.NotAuthored;
		}
		return retValue;
	}

	// 用户登录
	public LoginResult login(String strUserName, String strPassword) {
		// Sends the name and password to the company's private URL, which must already be set in
		// SealinePublic.
		Map<String, String> where = new HashMap<String, String>(2);
		where.put("用户名称", strUserName);
		where.put("用户密码", strPassword);

		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		DataSet dsResult = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "系统", "登录", where, null);
		LoginResult retValue = LoginResult.NetworkError;

		if (dsResult == null)
			retValue = LoginResult.NetworkError;
		else if (dsResult.getTables().getCount() == 0 && dsResult.getName().equals("NetworkError"))
			retValue = LoginResult.NetworkError;
		else if (dsResult.getTables().getCount() == 0 && dsResult.getName().equals("PasswordError")) {
			retValue = LoginResult.PasswordError;
		} else {
			// Otherwise the first table is expected to hold the user's record in its first row. A
			// missing table or an empty table gives UnknownError.
			DataTable dtUserStyle = dsResult.getTables().getAt(0);
			if (dtUserStyle == null) {
				retValue = LoginResult.UnknownError;
			} else if (dtUserStyle.getRows().getCount() < 1) {
				retValue = LoginResult.UnknownError;
			} else {
				DataRow dr = dtUserStyle.getRows().getAt(0);
				// The ID columns may arrive as Double or Integer. A Double is truncated by
				// intValue, so 42.0 and 42.9 both give 42. Any other type fails the Integer cast
				// with ClassCastException.
				if (dr.getValue("用户ID").getClass() == Double.class)
					SealinePublic.g_nOperatorId = ((Double) dr.getValue("用户ID")).intValue();
				else
					SealinePublic.g_nOperatorId = (Integer) dr.getValue("用户ID");

				if (dr.getValue("工地ID").getClass() == Double.class)
					SealinePublic.g_nConstructionSiteID = ((Double) dr.getValue("工地ID")).intValue();
				else
					SealinePublic.g_nConstructionSiteID = (Integer) dr.getValue("工地ID");

				// g_strOperatorName keeps the name typed at login, while g_strUserName takes the
				// display name from the record. Later requests send one or the other depending on
				// the key.
				SealinePublic.g_strOperatorName = strUserName;
				SealinePublic.g_strUserName = dr.getValue("用户姓名").toString();
				// Replaces the permission table with the one named 权限 from this reply, overwriting
				// anything checkUser merged earlier.
				SealinePublic.g_dtUserPower = dsResult.getTables().get("权限");
				// The report and chart fields both refer to the same full login result set, not to
				// separate tables.
				SealinePublic.g_dsUserReport = dsResult;
				SealinePublic.g_dsUserChart = dsResult;
				retValue = LoginResult.Successful;
			}
		}
		return retValue;
	}

	// 发送心跳
	public int DoCommand(String strValue) {
		// Sends strValue to the fixed endpoint under the 心跳/用户 pair. It identifies the sender by
		// company code, user type, the display name set at login, and device ID. The int result is
		// returned exactly as sendToServer gives it.
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("企业代码", SealinePublic.g_strCompanyCode);
		hm.put("用户类型", SealinePublic.g_strUserType);
		hm.put("用户名称", SealinePublic.g_strUserName);
		hm.put("设备编号", SealinePublic.g_strDeviceID);
		return netMgr.sendToServer(SealinePublic.g_strVersionCode, "心跳", "用户", strValue, hm, null);
	}

	// 查询报表数据
	public DataTable queryReport(String strReportName, Map<String, String> where) {
		// 查询相关数据
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		// Returns only the first table. A missing reply and a reply with no tables both give null,
		// so callers cannot tell them apart.
		DataSet ds = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "报表", strReportName, where, null);
		if (ds == null || ds.getTables().getCount() <= 0)
			return null;
		else
			return ds.getTables().getAt(0);
	}

	// 查询图表数据
	public DataSet queryChart(String strChartName, Map<String, String> where) {
		// 查询相关数据
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		// Returns the whole reply without checking it, so the result may be null or have no
		// tables.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "图表", strChartName, where, null);
	}

	// 查询列表数据
	public DataTable queryApproval(String strName) {
		// Delegates with no date range.
		return queryApproval(strName, null, null);
	}

	// 查询列表数据
	public DataTable queryApproval(String strName, SealineDateTime dateTimeBeg, SealineDateTime dateTimeEnd) {
		// Delegates with no list type and without the own-records-only filter.
		return queryApproval(strName, null, false, dateTimeBeg, dateTimeEnd);
	}

	// 查询列表数据(带查询条件)
	public DataTable queryApproval(String strName, String listType, boolean isOneself, SealineDateTime dateTimeBeg, SealineDateTime dateTimeEnd) {
		DataTable retValue = null;

		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> where = new HashMap<String, String>(1);
		where.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		where.put("用户名称", SealinePublic.g_strOperatorName);
		where.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));

		// Optional filters are added only when set, so the server receives absent keys rather than
		// empty values.
		if (isOneself) {
			where.put("只看自己", "1");
		}
		if (listType != null) {
			where.put("列表类型", listType);
		}

		if (dateTimeBeg != null) {
			where.put("开始时间", dateTimeBeg.toString("yyyy-MM-dd 00:00:00"));
		}
		if (dateTimeEnd != null) {
			where.put("结束时间", dateTimeEnd.toString("yyyy-MM-dd 23:59:59"));
		}

		// 查询相关数据
		DataSet ds = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "列表", strName, where, null);
		// As in queryReport, a missing reply and an empty reply both map to null, and only the
		// first table is used.
		if (ds == null || ds.getTables().getCount() == 0)
			retValue = null;
		else
			retValue = ds.getTables().getAt(0);

		return retValue;
	}

	// 查询列表数据详细信息
	public DataSet queryBasicInfoDetail(DataSet dsQuery) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("用户名称", SealinePublic.g_strOperatorName);
		hm.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));
		// The query set's own name selects the action, and the whole set is sent as the request
		// body, so dsQuery must be non-null.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "查询", dsQuery.getName(), hm, dsQuery);
	}

	// 保存或修改编辑数据
	public String saveEditData(DataTable dtEdit, SleEditFlag editFlag) {
		// Wraps the edited table in a data set named after it, because the request body is a data
		// set.
		DataSet ds = new DataSet(dtEdit.getTableName());
		ds.getTables().add(dtEdit);

		Map<String, String> hm = new HashMap<String, String>();
		hm.put("用户名称", SealinePublic.g_strUserName);
		hm.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));
		hm.put("操作员ID", String.valueOf(SealinePublic.g_nOperatorId));
		// The edit flag goes to the server as its toString text under the key Flag.
		hm.put("Flag", editFlag.toString());

		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		// The reply's name is the server's message. 保存失败 is returned only when there is no reply
		// at all.
		String strRet = "保存失败";
		DataSet result = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "订单", "编辑", hm, ds);
		if (result != null)
			strRet = result.getName();

		return strRet;
	}

	// 删除编辑数据
	public String deleteEditData(String strTableName, String strIds) {
		Map<String, String> hm = new HashMap<String, String>(2);
		// strIds is sent as one string, so several IDs must already be joined in whatever form the
		// caller uses.
		hm.put("表名", strTableName);
		hm.put("单据ID", strIds);

		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		DataSet result = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "编辑", "删除", hm, null);
		// As with saving, the reply name is returned, and 删除失败 is used only when the reply is
		// null.
		String strRet = "删除失败";
		if (result != null) {
			strRet = result.getName();
		}

		return strRet;
	}

	// 获取浏览指定ID的单据信息
	public DataSet getBillBrowserInfo(String strBillName, int nId) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(1);
		// The bill type picks the action, and the numeric ID is sent as its decimal string.
		hm.put("单据ID", String.valueOf(nId));

		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "浏览", strBillName, hm, null);
	}

	// 获取看板图数据
	public DataSet getSeeBoardChart(boolean bLeftChart) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		// The flag selects between two actions under the same 看板 category.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "看板", (bLeftChart ? "左图" : "右图"), null, null);
	}

	// 获取看板列表数据
	public DataSet getSeeBoardListData() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "看板", "数据", null, null);
	}

	// 获取消息列表
	public DataSet getMessageListData() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		hm.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "消息", "列表", hm, null);
	}

	// 设置消息状态
	public DataSet setMessageState(String ids) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		hm.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));
		// ids is passed through unchanged as a single 单据ID value.
		hm.put("单据ID", ids);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "消息", "已读", hm, null);
	}

	// 审批
	public DataSet approveBill(String strBill, int nBillId, int nUserId) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("单据类型", strBill);
		hm.put("单据ID", String.valueOf(nBillId));
		hm.put("用户ID", String.valueOf(nUserId));
		// Only approval also sends the operator's login name. Checking and dropping an approval
		// send just the bill type, bill ID and the user ID passed in, not the logged-in operator's
		// ID.
		hm.put("用户名称", SealinePublic.g_strOperatorName);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "审批", "审批", hm, null);
	}

	// 审核
	public DataSet checkBill(String strBill, int nBillId, int nUserId) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("单据类型", strBill);
		hm.put("单据ID", String.valueOf(nBillId));
		hm.put("用户ID", String.valueOf(nUserId));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "审批", "审核", hm, null);
	}

	// 弃审
	public DataSet dropApprovalBill(String strBill, int nBillId, int nUserId) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("单据类型", strBill);
		hm.put("单据ID", String.valueOf(nBillId));
		hm.put("用户ID", String.valueOf(nUserId));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "审批", "弃审", hm, null);
	}

	// 获取公告列表
	public DataSet getNoticeList() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "公告", null, null);
	}

	// 获取公告详细信息
	public DataSet getNoticeDetail(int nNoticeId) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(1);
		hm.put("ID", String.valueOf(nNoticeId));
		// Uses the same action as getNoticeList; adding an ID is what asks for one notice's
		// details.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "公告", hm, null);
	}

	// 修改用户密码
	public DataSet modifyPassword(String strOldPassword, String strNewPassword) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		// Identifies the user by the operator ID stored at login, so this only reaches the right
		// account after a successful login.
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		hm.put("原密码", strOldPassword);
		hm.put("新密码", strNewPassword);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "修改密码", hm, null);
	}

	// 获取使用帮助列表
	public DataSet getHelpList() {
		// Help and feedback requests go to the fixed endpoint rather than the company's private
		// URL, so they do not depend on g_strPrivateURL.
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "使用帮助", null, null);
	}

	// 获取使用帮助详细信息
	public DataSet getHelpDetail(int nHelpId) {
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		Map<String, String> hm = new HashMap<String, String>(1);
		hm.put("ID", String.valueOf(nHelpId));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "使用帮助", hm, null);
	}

	// 获取留言板列表
	public DataSet getFeedBackList() {
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		Map<String, String> hm = new HashMap<String, String>(1);
		hm.put("企业代码", SealinePublic.g_strCompanyCode);
		// Feedback is scoped by company code. The detail call below uses the same action and adds
		// an ID.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "问题反馈", hm, null);
	}

	// 获取留言板详细信息
	public DataSet getFeedBackDetail(int nFeedBackId) {
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("ID", String.valueOf(nFeedBackId));
		hm.put("企业代码", SealinePublic.g_strCompanyCode);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "问题反馈", hm, null);
	}

	// 保存留言板数据
	public DataSet saveFeedBackData(DataTable data) {
		// Wraps the feedback table like saveEditData does, but posts it under the 意见建议 action, not
		// 问题反馈.
		DataSet ds = new DataSet(data.getTableName());
		ds.getTables().add(data);
		SealineHttp netMgr = new SealineHttp("http://www.vendor.example:9080/MobileServices.ashx");
		Map<String, String> hm = new HashMap<String, String>(1);
		hm.put("企业代码", SealinePublic.g_strCompanyCode);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "更多", "意见建议", hm, ds);
	}

	// 获取所有车辆定位信息
	public DataSet getAllCarLocation() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		// Vehicle positions are requested by the display name and user type, not by operator ID.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "定位", "车辆位置", hm, null);
	}

	// 更新车辆定位信息
	public DataSet updateCarLocation(double latitude, double longitude) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		// Coordinates are sent as String.valueOf text, so 31.5 becomes "31.5". Very small values
		// use exponent form, such as 1.0E-4.
		hm.put("纬度", String.valueOf(latitude));
		hm.put("经度", String.valueOf(longitude));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "定位", "更新位置", hm, null);
	}

	// 获取待审批
	public DataSet getWaitApprove() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		// Sends only the operator's login name, under the key 用户名 rather than 用户名称 used elsewhere.
		hm.put("用户名", SealinePublic.g_strOperatorName);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "通知", "待审批", hm, null);
	}

	// 订单统计
	public DataSet getOrderStatistics(String strDate) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		hm.put("用户名称", SealinePublic.g_strOperatorName);
		// strDate is passed through unchanged, so its format is set by the caller.
		hm.put("时间段", strDate);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "统计", "订单", hm, null);
	}

	// 获取搅拌站位置
	public DataSet getStationLocation() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("用户名", SealinePublic.g_strOperatorName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		// Uses the login name, where the vehicle-location calls use the display name.
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "定位", "搅拌站位置", hm, null);
	}

	/**
	 * The 车队 methods below all identify the driver by display name and user type, and differ only
	 * in their action and any extra keys.
	 */
	public DataSet getTaskBoardData() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "任务看板", hm, null);
	}

	public DataSet getControlInfoData() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(2);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "调度信息", hm, null);
	}

	public DataSet getWorkloadData(SealineDateTime dateTimeBeg, SealineDateTime dateTimeEnd) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		// Both dates must be non-null, because toString is called on them directly. They are
		// widened to whole days the same way queryApproval does it.
		hm.put("开始日期", dateTimeBeg.toString("yyyy-MM-dd 00:00:00"));
		hm.put("结束日期", dateTimeEnd.toString("yyyy-MM-dd 23:59:59"));
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "工作量统计", hm, null);
	}

	public DataSet getCarInfo() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "本车信息", hm, null);
	}

	/**
	 * Sign-in and sign-out differ only in action. Each sends the bill ID string unchanged.
	 */
	public DataSet setArriveDate(String strID) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		hm.put("单据ID", strID);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "签到", hm, null);
	}

	public DataSet setLeaveDate(String strID) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(3);
		hm.put("职员姓名", SealinePublic.g_strUserName);
		hm.put("用户类型", SealinePublic.g_strUserType);
		hm.put("单据ID", strID);
		return netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "车队", "签离", hm, null);
	}

	public DataSet getOrderDataBase() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(1);
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));

		DataSet ds = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "订单", "基础数据", hm, null);
		// An empty reply becomes null so callers need a single null check.
		if (ds == null || ds.getTables().getCount() == 0)
			ds = null;
		return ds;
	}

	public String getOrderBillNo() {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		// Fetches a new order number as a plain string reply, with no parameters.
		return netMgr.getServerString(SealinePublic.g_strVersionCode, "订单", "订单号", null, null);
	}

	public DataTable getOrderList(String beginTime, String endTime, String key) {
		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hm = new HashMap<String, String>(4);
		hm.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		// The construction site ID comes from login. The times are passed through unchanged,
		// unlike queryApproval, which formats them.
		hm.put("工地ID", String.valueOf(SealinePublic.g_nConstructionSiteID));
		hm.put("开始时间", beginTime);
		hm.put("结束时间", endTime);

		// key is used directly as the action under 订单, so one method serves several order lists.
		DataSet ds = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "订单", key, hm, null);
		if (ds == null || ds.getTables().getCount() < 1)
			return null;
		else
			return ds.getTables().getAt(0);
	}

	public DataSet getOrderDetail(String billNo) {
		SealineHttp sealineHttp = new SealineHttp(SealinePublic.g_strPrivateURL);
		Map<String, String> hashMap = new HashMap<String, String>(2);
		hashMap.put("订单号", billNo);
		hashMap.put("用户ID", String.valueOf(SealinePublic.g_nOperatorId));
		DataSet ds = sealineHttp.getServerDataSet(SealinePublic.g_strVersionCode, "订单", "详细信息", hashMap, null);
		// As in getOrderDataBase, a reply without tables is reported as null.
		if (ds == null || ds.getTables().getCount() < 1)
			ds = null;

		return ds;
	}

	/**
	 * Same as the flag-based saveEditData, except that strMark picks the action under 订单 and no
	 * Flag key is sent.
	 */
	public String saveEditData(DataTable dtEdit, String strMark) {
		DataSet ds = new DataSet(dtEdit.getTableName());
		ds.getTables().add(dtEdit);

		Map<String, String> hm = new HashMap<String, String>();
		hm.put("用户名称", SealinePublic.g_strUserName);
		hm.put("企业ID", String.valueOf(SealinePublic.g_nCompanyID));
		hm.put("操作员ID", String.valueOf(SealinePublic.g_nOperatorId));

		SealineHttp netMgr = new SealineHttp(SealinePublic.g_strPrivateURL);
		String strRet = "保存失败";
		DataSet result = netMgr.getServerDataSet(SealinePublic.g_strVersionCode, "订单", strMark, hm, ds);
		if (result != null)
			strRet = result.getName();

		return strRet;

	}

}
