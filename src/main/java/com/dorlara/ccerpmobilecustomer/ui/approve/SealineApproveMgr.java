/*
 * Asks the user to confirm an approval action and, on confirmation, runs it on a worker thread,
 * then merges the server's reply into the caller's table. approveBill picks the approve, check or
 * drop-approval call by the action text and posts the resulting DataSet to the caller's handler as
 * message 2. The caller then passes that set to updateAdapter, which refreshes the matching row
 * through SealinePublic.refreshRow or shows the set's name as an error.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

public class SealineApproveMgr {
	private SealineBaseActivity m_activity;
	public SealineApproveMgr(SealineBaseActivity activity)
	{
		m_activity = activity;
	}
	public void approveBill(final DataTable dataSource, final String strBillName, final Handler handler, final int nBillId, final String strApproveType)
	{
		// An empty bill name returns before any dialog, so no message is ever posted to the
		// handler.
		if(TextUtils.isEmpty(strBillName))
		{
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setMessage("确定要"+strApproveType+"吗?");
		builder.setTitle("退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						m_activity.beginWait("数据处理中，请稍候...");
						final Thread thread = new Thread() {
							@Override
							public void run() {
								super.run();
								NetMgr netMgr = new NetMgr(m_activity);
								DataSet ds = null;
								// Text that matches none of the three actions leaves ds null, yet
								// the message is still sent, so the caller always gets a reply and
								// can end its wait.
								if (strApproveType.equals("审批"))
									ds = netMgr.approveBill(strBillName, nBillId, SealinePublic.g_nOperatorId);
								else if (strApproveType.equals("审核"))
									ds = netMgr.checkBill(strBillName, nBillId, SealinePublic.g_nOperatorId);
								else if (strApproveType.equals("弃审"))
									ds = netMgr.dropApprovalBill(strBillName, nBillId, SealinePublic.g_nOperatorId);
								
								Message msg = handler.obtainMessage(2);
								msg.obj = ds;
								handler.sendMessage(msg);
							}
						};

						thread.start();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public void updateAdapter(DataTable dataSource, DataSet dsNew)
	{
		// With no adapter, the caller has to redraw the list itself.
		updateAdapter(dataSource, dsNew, null);
	}
	public void updateAdapter(DataTable dataSource, DataSet dsNew, BaseAdapter adapter)
	{
		// A set with no tables is treated as a failure, and its name is shown as the message.
		if (dsNew.getTables().getCount() <= 0)
		{
			String strError = dsNew.getName();
			Toast.makeText(m_activity, strError, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Only the first row of the first table is merged; an empty table changes nothing.
			DataTable dt = dsNew.getTables().getAt(0);
			if (dt.getRows().getCount() > 0)
			{
				DataRow drNew = dt.getRows().getAt(0);
				SealinePublic.refreshRow(dataSource, drNew);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}
}
