/*
 * Shows a list of project records for the date range chosen in the date bar, and lets the user
 * open a record, add one, or approve, check or drop approval on a row. refreshData runs
 * NetMgr.queryApproval on a worker thread and posts the table to m_handler, which stores it in
 * m_dataSource and rebuilds the list. Row buttons go through onClick to
 * SealineApproveMgr.approveBill, whose thread posts a DataSet back to the same handler. The
 * handler then merges the returned row through updateAdapter, clears each row's "选中" flag and
 * redraws. Coming back from the edit screen with result code 1 runs the query again.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineDateBar;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectListActivity extends SealineBaseActivity  implements View.OnClickListener {
	private DataTable 			m_dataSource = null;
	private Handler 			m_handler = null;
	private String				m_strDateSpan = "日";
	private SealineAdapter		m_adapter = null;
	private SealineApproveMgr			m_approveMgr = null;
	private SealineDateBar       m_dateBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		loadResource(R.layout.activity_project_list);
		
		m_approveMgr = new SealineApproveMgr(this);

		String title=getIntent().getStringExtra("TitleName");		
		showTitle(title);

		m_dateBar = findViewById(R.id.dataSelectBar);
		m_dateBar.m_strDateSpan = m_strDateSpan;
		m_dateBar.setBarDate(SealineDateTime.getNow());
		// Each date picked in the bar starts a new query, using the bar's current begin and end
		// dates.
		m_dateBar.setSelectDateListener(new SealineDateBar.SelectDateListener() {
			@Override
			public void selectDateAfter() {
				refreshData();
			}
		});

		Button buttonAdd = findViewById(R.id.btnAddProject);
		buttonAdd.setOnClickListener(this);
		
		// what == 1: query result table, what == 2: approval result data set
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				// This runs for every message, so the wait opened by beginWait in refreshData or
				// approveBill is closed even when the result is unusable and the old list stays on
				// screen.
				endWait();
				if (msg.what == 1)
				{
					if (msg.obj instanceof DataTable)
					{
						m_dataSource = (DataTable)msg.obj;
						fillListView();
					}
				}
				else if (msg.what == 2)
				{
					// A null set arrives here too, for example when the button text matched none
					// of the three approval types and no request was made.
					if (!(msg.obj instanceof DataSet))
					{
						Toast.makeText(ProjectListActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
					}
					else
					{
						DataSet ds = (DataSet)msg.obj;
						m_approveMgr.updateAdapter(m_dataSource, ds);
						// This relies on a query result having arrived first, since m_dataSource
						// and m_adapter are set only on the what == 1 path.
						for (DataRow dr : m_dataSource.getRows())
						{
							dr.setValue("选中", false);
						}
						m_adapter.notifyDataSetChanged();
					}
				}
			}
		};
		
		// The first load starts only after m_handler exists, because the worker thread posts its
		// result to it.
		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 reloads the list; any other result leaves the current rows as they
		// are.
		if (resultCode == 1)
		{
			refreshData();
		}
		finishActivity(requestCode);
	}

	private void fillListView()
	{
		// The ID column is bound to each of the three buttons and the checkbox as well as their
		// own columns; onClick reads the bill ID from the button's tag.
		SealineMatchUp matchUp = new SealineMatchUp();
		matchUp.add("标题", R.id.textViewTitle);
		matchUp.add("内容一", R.id.textViewMain);
		matchUp.add("内容二", R.id.textViewField2);
		matchUp.add("内容三", R.id.textViewField3);
		matchUp.add("内容四", R.id.textViewField4);
		matchUp.add("内容五", R.id.textViewField5);
		matchUp.add("内容六", R.id.textViewField6);
		matchUp.add("状态", R.id.textViewState);
		
		matchUp.add("审批", R.id.buttonApprove);
		matchUp.add("审核", R.id.buttonCheck);
		matchUp.add("弃审", R.id.buttonDropApproval);
		matchUp.add("ID", R.id.buttonApprove);
		matchUp.add("ID", R.id.buttonCheck);
		matchUp.add("ID", R.id.buttonDropApproval);

		matchUp.add("ID", R.id.checkboxSelected);
		matchUp.add("选中", R.id.checkboxSelected);
		
		// A new adapter replaces the old one on every query result.
		m_adapter = new SealineAdapter(this, m_dataSource, R.layout.task_list_item, matchUp);
		
		m_adapter.setAdapterListener(new ISealineAdapterListener() {
			
			@Override
			public void beforeFillItemData(int position, View convertView,
					ViewGroup parent, boolean bDropDownView) {
			}
			
			@Override
			public void afterFillItemData(int position, View convertView,
					ViewGroup parent, boolean bDropDownView) {
				// Listeners are set again and each optional field is explicitly shown or hidden,
				// because a recycled convertView may still carry the state left by another row.
				if (m_dataSource != null && m_dataSource.getRows().getCount() > position)
				{
					Button buttonApproval = convertView.findViewById(R.id.buttonApprove);
					Button buttonCheck = convertView.findViewById(R.id.buttonCheck);
					Button buttonDropApproval = convertView.findViewById(R.id.buttonDropApproval);
					buttonApproval.setOnClickListener(ProjectListActivity.this);
					buttonCheck.setOnClickListener(ProjectListActivity.this);
					buttonDropApproval.setOnClickListener(ProjectListActivity.this);
					
					String strField2 = ((TextView)convertView.findViewById(R.id.textViewField2)).getText().toString();
					String strField4 = ((TextView)convertView.findViewById(R.id.textViewField4)).getText().toString();
					String strField6 = ((TextView)convertView.findViewById(R.id.textViewField6)).getText().toString();
					// The fields have already been bound at this point, so an empty text means the
					// column had nothing to show.
					if (TextUtils.isEmpty(strField2))					
						convertView.findViewById(R.id.textViewField2).setVisibility(View.GONE);
					else
						convertView.findViewById(R.id.textViewField2).setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(strField4))					
						convertView.findViewById(R.id.textViewField4).setVisibility(View.GONE);
					else
						convertView.findViewById(R.id.textViewField4).setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(strField6))					
						convertView.findViewById(R.id.textViewField6).setVisibility(View.GONE);
					else
						convertView.findViewById(R.id.textViewField6).setVisibility(View.VISIBLE);
				}
			}
		});
		
		m_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean bRet = false;
				// Returning false for every other view lets SimpleAdapter do its default binding.
				if (view.getId() == R.id.textViewState)
				{
					setState((TextView)view, (Integer)data);
					bRet = true;
				}

				return bRet;
			}
		});
		
		
		ListView listView = findViewById(R.id.listViewMain);
		listView.setAdapter(m_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The clicked row is wrapped as a one-item list inside a list so it can travel as
				// the "list" extra, together with its ID and the modify flag.
				Map<String, Object> rowData = (Map<String, Object>) m_adapter.getItem(position);
				
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();	
				data.add(rowData);	
				ArrayList<List<Map<String, Object>>> list = new ArrayList<>();
				list.add(data);
				Bundle bundle = new Bundle();
				bundle.putString("Title", "工程项目");
				bundle.putInt("Id", (int)rowData.get("ID"));
				bundle.putInt("EditFlag", SleEditFlag.modifyFlag.value());
				Intent intent = new Intent(ProjectListActivity.this, ProjectEditActivity.class);
				bundle.putParcelableArrayList("list", (ArrayList) list);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);	
				
			}
		});
	}

	/**
	 * nState is ignored, so the state view is always hidden.
	 */
	private void setState(TextView textViewState, int nState) {
		textViewState.setVisibility(View.GONE);
	}

	@Override
	protected void refresh()
	{
		refreshData();
	}

	@Override
	public void onClick(View v)
	{
		// Any other view that reaches this handler is treated as a row button, so it must be a
		// Button whose tag holds an Integer.
		if (v.getId() == R.id.btnAddProject) {			
			addNew();
		} else { //行按钮：审批、审核、弃审，标签为单据ID
			m_approveMgr.approveBill(m_dataSource, "工程信息", m_handler, (Integer) v.getTag(), ((Button) v).getText().toString());
		}
	}

	private void addNew()
	{
		Intent intent = new Intent(this, ProjectEditActivity.class);
		intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
		intent.putExtra("Title", "新建工程");
		// The request code is the new-flag value, but onActivityResult checks only the result
		// code.
		startActivityForResult(intent, SleEditFlag.newFlag.value());
	}

	private void refreshData()
	{
		beginWait();

		// The query runs off the main thread; its result reaches the UI only through m_handler.
		final Thread thread = new Thread() {
		@Override
		public void run() {
			super.run();
			NetMgr netMgr = new NetMgr(ProjectListActivity.this);
			Message msg = m_handler.obtainMessage();
			msg.what = 1;
			DataTable dt = netMgr.queryApproval("工程信息", m_dateBar.getBeginDate(), m_dateBar.getEndDate());
			msg.obj = dt;
			m_handler.sendMessage(msg);
			}
		};

		thread.start();
	}
}
