/*
 * Lists order bills and lets the user open, add or act on them, in a mode set by the "TitleName"
 * extra: 订单审批 hides the date bar, 订单提交 shows the add button, and any other title queries with no
 * step name. refreshData runs the query on a worker thread and posts message 1 to m_handler, which
 * stores the table in m_dataSource and rebuilds the list through fillListView. Row buttons go
 * through onClick to m_approveMgr, and a DataSet in message 2 is merged into that same table
 * before the adapter redraws. Returning from the edit screen with result code 1 reloads the list.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.content.Intent;
import android.graphics.Color;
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

public class OrderListActivity extends SealineBaseActivity implements View.OnClickListener {
    /**
     * Rows behind the list; replaced on each message 1 and edited in place by approval results and
     * the selection reset, which the adapter built over it shows after notifyDataSetChanged.
     */
    private DataTable m_dataSource = null;
    private Handler m_handler = null;
    private String m_strDateSpan="日";
    /**
     * Overwritten in onCreate by the TitleName extra, then compared by value in onCreate and
     * refreshData to pick the mode.
     */
    private String m_strOrderWay ="订单查询";
    private SealineAdapter m_adapter = null;
    private SealineApproveMgr m_approveMgr= null;

    private SealineDateBar m_dateBar=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_order_list);
        m_approveMgr=new SealineApproveMgr(this);

        String title= getIntent().getStringExtra("TitleName");
        m_strOrderWay=title;

        showTitle(title);

        m_dateBar = findViewById(R.id.dataSelectBar);
        // The span is handed to the date bar before its first date is set.
        m_dateBar.m_strDateSpan=m_strDateSpan;
        m_dateBar.setBarDate(SealineDateTime.getNow());
        m_dateBar.setSelectDateListener(new SealineDateBar.SelectDateListener() {
            @Override
            public void selectDateAfter() {
                //查询单据
                refreshData();
            }
        });
        if (m_strOrderWay.equals("订单审批")){
            m_dateBar.setVisibility(View.GONE);
        }

        Button buttonAdd = findViewById(R.id.btnAddOrder);
        buttonAdd.setOnClickListener(this);
        if (m_strOrderWay.equals("订单提交")){
            buttonAdd.setVisibility(View.VISIBLE);
        }else{
            buttonAdd.setVisibility(View.GONE);
        }

        // Must exist before refreshData below runs, because the worker thread posts to m_handler;
        // created on the UI thread, it runs both branches there, so they can touch views.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message, so the wait indicator closes even when the payload is
                // rejected below.
                endWait();
                if (msg.what == 1) {
                    //填充控件
                    if (msg.obj instanceof DataTable) {
                        // A null or non-DataTable result leaves the previous list and adapter
                        // untouched.
                        m_dataSource = (DataTable) msg.obj;
                        fillListView();
                    }
                }
                else if (msg.what == 2){//审核成功，刷新界面
                    // Message 2 must carry a DataSet; anything else is reported as a network
                    // failure and the list is left as it was.
                    if (!(msg.obj instanceof DataSet)){
                        Toast.makeText(OrderListActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    }else {
                        DataSet ds = (DataSet) msg.obj;
                        //根据服务返回结果更新Adapter
                        m_approveMgr.updateAdapter(m_dataSource,ds);
                        //所有的选择框全部取消
                        for (DataRow dr:m_dataSource.getRows()){
                            // Clearing 选中 on every row after the merge leaves no row selected
                            // after any action, including rows the action did not touch.
                            dr.setValue("选中",false);

                        }
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads, for either request code (0 from a row click, the new-entry
        // flag from addNew); finishActivity runs for every result.
        if (resultCode == 1) {
            //返回数据成功
            refreshData();
        }
        finishActivity(requestCode);
    }

    /**
     * Builds a new adapter over the current m_dataSource on each load, so the list is rebound from
     * scratch rather than updated.
     */
    private void fillListView() {
        SealineMatchUp sealineMatchUp = new SealineMatchUp();
        sealineMatchUp.add("标题", R.id.textViewTitle);
        sealineMatchUp.add("内容一", R.id.textViewMain);
        sealineMatchUp.add("内容二", R.id.textViewField2);
        sealineMatchUp.add("内容三", R.id.textViewField3);
        sealineMatchUp.add("内容四", R.id.textViewField4);
        sealineMatchUp.add("内容五", R.id.textViewField5);
        sealineMatchUp.add("内容六", R.id.textViewField6);
        sealineMatchUp.add("状态", R.id.textViewState);
        sealineMatchUp.add("审批", R.id.buttonApprove);
        sealineMatchUp.add("审核", R.id.buttonCheck);
        sealineMatchUp.add("弃审", R.id.buttonDropApproval);
        // ID is mapped onto the three row buttons and the checkbox besides their own columns;
        // onClick reads a button's tag as the bill ID it acts on.
        sealineMatchUp.add("ID", R.id.buttonApprove);
        sealineMatchUp.add("ID", R.id.buttonCheck);
        sealineMatchUp.add("ID", R.id.buttonDropApproval);
        sealineMatchUp.add("ID", R.id.checkboxSelected);
        sealineMatchUp.add("选中", R.id.checkboxSelected);

        m_adapter = new SealineAdapter(this, m_dataSource, R.layout.task_list_item, sealineMatchUp);
        m_adapter.setAdapterListener(new ISealineAdapterListener() {
            @Override
            public void beforeFillItemData(int nPosition, View convertView, ViewGroup parent,boolean bFromDropDownView) {
            }

            @Override
            public void afterFillItemData(int nPosition, View convertView, ViewGroup parent,boolean bFromDropDownView) {
                // Skips positions past the end of the table, e.g. with 3 rows a call for position
                // 3 returns before touching any view.
                if (m_dataSource == null || m_dataSource.getRows().getCount() <= nPosition)
                    return;
                Button buttonApproval = convertView.findViewById(R.id.buttonApprove);
                Button buttonCheck = convertView.findViewById(R.id.buttonCheck);
                Button buttonDropApproval = convertView.findViewById(R.id.buttonDropApproval);
                // Listeners are reattached on every fill because convertView may be a recycled
                // row.
                buttonApproval.setOnClickListener(OrderListActivity.this);
                buttonCheck.setOnClickListener(OrderListActivity.this);
                buttonDropApproval.setOnClickListener(OrderListActivity.this);

                //内容为空的字段不显示
                String strField2 = ((TextView) convertView.findViewById(R.id.textViewField2)).getText().toString();
                String strField4 = ((TextView) convertView.findViewById(R.id.textViewField4)).getText().toString();
                String strField6 = ((TextView) convertView.findViewById(R.id.textViewField6)).getText().toString();
                // Each field is set both ways because a recycled row may arrive with the field
                // already hidden from an earlier empty value.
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
        });
        m_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object o, String s) {
                // Only the state view is bound here; returning false hands the other views to the
                // adapter's normal binding, per the SimpleAdapter.ViewBinder contract.
                boolean bBound = false;
                if (view.getId() == R.id.textViewState) {
                    // The state value is cast to Integer and unboxed, so that column must hold
                    // non-null integer codes.
                    setState((TextView) view, (Integer) o);
                    bBound = true;
                }
                return bBound;
            }
        });

        ListView listView = findViewById(R.id.listViewMain);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> item = (Map<String, Object>) m_adapter.getItem(i);
                List<Map<String, Object>> mapItems = new ArrayList<>();
                mapItems.add(item);

                // The row map is wrapped in a one-element list inside another list, the same
                // nesting OrderStatisticsActivity unwraps from its own "list" extra.
                ArrayList listArrayList = new ArrayList<>();
                listArrayList.add(mapItems);

                Bundle bundle = new Bundle();
                // Unboxed to int, so each row needs a non-null integer ID.
                bundle.putInt("Id", (int) item.get ("ID"));
                //修改标志
                bundle.putInt("EditFlag",  SleEditFlag.modifyFlag.value());
                //标题
                bundle.putString("Title", m_strOrderWay);

                Intent intent = new Intent(OrderListActivity.this, OrderEditActivity.class);
                bundle.putParcelableArrayList("list", listArrayList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Maps state codes 1, 2 and 3 to a label and a background colour; any other code leaves the
     * TextView as it was.
     */
    private void setState(TextView textViewState, int nState) {
        switch (nState) {
            case 1:
                textViewState.setText("未审核");
                textViewState.setBackgroundColor(Color.parseColor("#da3f3b"));
                break;
            case 2:
                textViewState.setText("已审批");
                textViewState.setBackgroundColor(Color.parseColor("#89b219"));
                break;
            case 3:
                textViewState.setText("已审核");
                textViewState.setBackgroundColor(Color.parseColor("#2dc05a"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void refresh() {
        refreshData();
    }

    @Override
    public void onClick(View view) {
        // The row checkboxes are not registered with this listener, so the else branch only sees
        // the three row buttons, whose visible text is passed as the action name.
        if (view.getId() == R.id.btnAddOrder) {//新增
            addNew();
        } else { //行按钮：审批、审核、弃审，标签为单据ID
            m_approveMgr.approveBill(m_dataSource, "订单", m_handler, (Integer) view.getTag(), ((Button) view).getText().toString());
        }
    }

    //新增界面
    private void addNew() {
        Intent intent = new Intent(this, OrderEditActivity.class);
        // Unlike a row click, no Id or row list is sent, only the new-entry flag and the mode
        // title.
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        intent.putExtra("Title",  m_strOrderWay);
        startActivityForResult(intent, SleEditFlag.newFlag.value());
    }


    private void refreshData() {
        beginWait();
        // The query runs off the UI thread and message 1 is always posted, even for a null table,
        // so the handler closes the wait begun here.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                NetMgr netMgr = new NetMgr(OrderListActivity.this);
                Message msg = m_handler.obtainMessage();
                msg.what = 1;
                DataTable dataTable;
                // Approval and submission modes pass their step name with false; any other mode
                // passes null with true. The date range is read in every mode, including approval
                // mode, where the bar is hidden and keeps the date set in onCreate.
                if (m_strOrderWay.equals("订单审批")) {
                    dataTable =netMgr.queryApproval("订单","审批",false, m_dateBar.getBeginDate(),m_dateBar.getEndDate());
                }
                else if (m_strOrderWay.equals("订单提交")) {
                    dataTable =netMgr.queryApproval("订单","提交",false, m_dateBar.getBeginDate(),m_dateBar.getEndDate());
                }else {
                    dataTable =netMgr.queryApproval("订单",null,true, m_dateBar.getBeginDate(),m_dateBar.getEndDate());
                }
                msg.obj = dataTable;
                m_handler.sendMessage(msg);
            }
        };
        thread.start();
    }
}
