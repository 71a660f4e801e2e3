/*
 * Lists orders for the date range picked in the SealineDateBar, and fetches again when the dates
 * change, when the refresh button is pressed, and when the edit screen returns result 0.
 * refreshData fetches on a background thread and posts a DataTable to m_handler, which keeps it in
 * m_data and rebuilds the adapter in fillListView. Columns are bound to item views by position in
 * getMatchUp, and afterFillItemData shows only as many two-field rows as the columns need. Tapping
 * a row opens TaskOrderEdit with that row's 订单名称 as the order number, except in 明细查询 mode.
 */
package com.dorlara.ccerpmobilecustomer.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineDateBar;
import com.dorlara.framework.data.dataset.DataColumnCollection;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineUtils;
import com.dorlara.framework.widget.grid.ISealineAdapterListener;
import com.dorlara.framework.widget.grid.SealineAdapter;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.Map;

public class TaskOrderList extends SealineBaseActivity implements View.OnClickListener{
	private Handler m_handler = null;
	private DataTable m_data = null;
	private String m_strDateSpan = "日";	
	private String m_strReportName = "订单列表";
	private SealineAdapter m_adapter = null;
	private SealineDateBar m_dateBar = null;
	private String m_mark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadResource(R.layout.activity_task_order_list);
		Intent intent = getIntent();
		m_mark = intent.getStringExtra("MARK");
		// Any mark other than 明细查询 keeps the 订单列表 title and queries with 订单查询.
		if(m_mark.equals("明细查询")){
			m_strReportName = m_mark;
		}
		
		showTitle(m_strReportName);
				
		ImageButton buttonRefresh = findViewById(R.id.imageButtonTitleRefresh);
		buttonRefresh.setOnClickListener(this);

		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				endWait();
				
				// A result that is not a DataTable only ends the wait; the list keeps its old
				// data.
				if(msg.obj instanceof DataTable){
					m_data = (DataTable) msg.obj;
					fillListView();
				}

			}
		};
		
		m_dateBar = findViewById(R.id.dataSelectBar);
		m_dateBar.m_strDateSpan = m_strDateSpan;
		
		m_dateBar.setSelectDateListener(new SealineDateBar.SelectDateListener() {			
			@Override
			public void selectDateAfter() {	
				refreshData();							
			}
		});	
		
		refreshData();			
		
	}
		
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imageButtonTitleRefresh) {	

			refreshData();
		}		
	}
	
	//订单列表填充
	private void fillListView(){	
		SealineMatchUp matchUp = new SealineMatchUp();
		DataColumnCollection columns = m_data.getColumns();				
		getMatchUp(matchUp, columns);		

		m_adapter = new SealineAdapter(this, m_data, R.layout.activity_task_order_list_item, matchUp);		
		m_adapter.setAdapterListener(new ISealineAdapterListener() {			
			
			@Override
			public void beforeFillItemData(int nPosition, View view,
					ViewGroup viewGroup, boolean bDropDownView) {
			}
			
			@Override
			public void afterFillItemData(int nPosition, View view,
					ViewGroup viewGroup, boolean bDropDownView) {	
				
				if(m_data != null){
					// A row with an empty 订单名称 shows just the first two field rows.
					if (m_data.getRows().getAt(nPosition).getValue("订单名称").toString().equals("")) {
						setViewVisibility(2,view);
					}else{
						// Rows needed = columns / 2, rounded up. A missing 状态 column adds one, so
						// 6 columns without 状态 count as 7 and give 4 rows.
						int columnCount = m_data.getColumns().getCount();
						
						if(!m_data.getColumns().contains("状态")){
							columnCount ++;
						}		
						if(columnCount%2 == 0){
							setViewVisibility(columnCount/2,view);
						}else{
							setViewVisibility((columnCount+1)/2,view);
						}						
					}
				}
			}
		});					
		
		m_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {	
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean bReturn = false;
				
				// Only the state view is bound by hand, from an int code to a label and a colour;
				// returning false leaves the other views to the default binding.
				if(view.getId()==R.id.textViewState){					
					setState((TextView)view, SealineUtils.getInt(data));					
					bReturn = true;
				}
				
				return bReturn;
			}
		});
			
		ListView listView = findViewById(R.id.listViewMain);
		listView.setAdapter(m_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In 明细查询 mode rows do not open the edit screen.
				if(!m_mark.equals("明细查询")){
					Map<String, Object> item = (Map<String, Object>) m_adapter.getItem(position);
					
					Intent intent = new Intent(TaskOrderList.this, TaskOrderEdit.class);
					intent.putExtra("订单号", item.get("订单名称").toString());
					intent.putExtra("MARK", m_mark);
					startActivityForResult(intent, 0);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//如果有数据修改就需重新刷新一下
		if(resultCode == 0){
			refreshData();
		}
	}
	
	//订单列表，加载数据
	private void refreshData(){		
		beginWait();
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				
				NetMgr netMgr = new NetMgr(TaskOrderList.this);		
				Message msg = m_handler.obtainMessage();
				msg.what = 1;				
				String strMark = "";
				if(m_mark.equals("明细查询")){
					strMark = "明细查询";
				}else{
					strMark = "订单查询";
				}
				// The range runs from the start of the begin day to the end of the end day.
				msg.obj=netMgr.getOrderList(m_dateBar.getBeginDate().toString("yyyy-MM-dd 00:00:00"), m_dateBar.getEndDate().toString("yyyy-MM-dd 23:59:59"),strMark);
				
				m_handler.sendMessage(msg);				
			}	
		};		
		
		thread.setDaemon(true);
		thread.start();
	}	
	
	private void setState(TextView textViewState,int nState){
		// Codes other than 0, 1 and 2 leave the view's text and colour as they are.
		switch (nState) {
		case 0:
			textViewState.setText("未接收");	
			textViewState.setBackgroundColor(Color.parseColor("#00CC00"));
			break;
		case 1:
			textViewState.setText("已接收");	
			textViewState.setBackgroundColor(Color.parseColor("#3366CC"));
			break;
			
		case 2:
			textViewState.setText("已撤销");	
			textViewState.setBackgroundColor(Color.parseColor("#CC0000"));
			break;
		}
	}
	
	//设置单条数据的绑定控件
	private void getMatchUp(SealineMatchUp matchUp,DataColumnCollection columns){
		if(columns.getCount() < 1){
			matchUp = null;
		}		
		
		// Column 0 binds to textViewTitle; later columns whose caption is 状态 bind to
		// textViewState; the others bind to textViewField<i>, found by reflection. Columns with no
		// such id are skipped.
		for(int i=0;i<columns.getCount();i++){
			int nId = R.id.textViewTitle;
			if(i>0){
				if(columns.getAt(i).getCaption().equals("状态")){
					nId = R.id.textViewState;
				}else{
					nId = getIdByName("textViewField" + i);
				}
			}
			
			if(nId != -1){
				matchUp.add(columns.getAt(i).getColumnName(), nId);
			}
		}
	}
	
	//通过String获取Id的方法
	private int getIdByName(String name){
		// Reads the id constant from R.id by reflection and returns -1 if no field has that name.
		int nId = -1;
		try {
			nId = R.id.class.getField(name).getInt(null);
		}catch (Exception e){}
		
		return nId;
	}
	
	//设置并显示控件
	private void setViewVisibility(int nCount,View view){
		//最多5行，每行两个
		for(int i=0;i<5;i++){
			if(i<nCount){
				view.findViewById(getIdByName("layout" + i)).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(getIdByName("layout" + i)).setVisibility(View.GONE);
			}			
		}
		
		// The state view is only ever made visible here, never hidden.
		if(m_data.getColumns().contains("状态")){	//设置“状态”					
			view.findViewById(R.id.textViewState).setVisibility(View.VISIBLE);
		}
	}
	
	
}
