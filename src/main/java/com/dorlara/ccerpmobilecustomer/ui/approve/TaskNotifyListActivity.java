/*
 * Shows a list of task notification bills filtered by date, and lets the user add, open, and
 * approve, check or drop approval of them. refreshData queries the server on a worker thread for
 * the date bar's range and posts the table to m_handler as message 1, which rebuilds the list
 * through fillListView. Row buttons pass the same handler to m_approveMgr, and the handler's
 * message 2 branch merges a returned DataSet into the table in place. m_dataSource is shared by
 * the handler, the adapter and the approval calls, and edit screens that return result 1 trigger a
 * reload.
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

/**
 * 任务通知单
 */
public class TaskNotifyListActivity extends SealineBaseActivity implements View.OnClickListener{

    /**
     * Rows of the current list. The table is replaced wholesale on each reload and edited in place
     * after an approval action, so the adapter over it must be rebuilt or notified.
     */
    private DataTable m_dataSource = null;
    /**
     * Created on the UI thread in onCreate, so results posted to it from the worker thread are
     * handled on the UI thread. It must exist before refreshData runs.
     */
    private Handler m_handler = null;
    /**
     * Span handed to the date bar in onCreate before the bar's date is set.
     */
    private String m_strDateSpan = "日";
    private SealineAdapter m_adapter = null;
    private SealineApproveMgr m_approveMgr = null;

    private SealineDateBar m_dateBar = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResource(R.layout.activity_task_notify_list);

        m_approveMgr = new SealineApproveMgr(this);

        String title = getIntent().getStringExtra("TitleName");
        showTitle(title);
        m_dateBar = findViewById(R.id.dataSelectBar);
        // The bar is configured here before any refresh, because the worker thread in refreshData
        // reads its begin and end dates.
        m_dateBar.m_strDateSpan = m_strDateSpan;
        m_dateBar.setBarDate(SealineDateTime.getNow());
        // Each date pick reloads the list for the new range.
        m_dateBar.setSelectDateListener(new SealineDateBar.SelectDateListener() {
            @Override
            public void selectDateAfter() {
                refreshData();
            }
        });
        Button buttonAdd = findViewById(R.id.btnAddTask);
        buttonAdd.setOnClickListener(this);

        // Every message ends the wait started by beginWait, whatever its kind or payload.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                endWait();
                if (msg.what == 1) {
                    // A null or non-table result leaves the old list on screen; only the wait
                    // indicator is cleared.
                    if (msg.obj instanceof DataTable) {
                        TaskNotifyListActivity.this.m_dataSource = (DataTable) msg.obj;
                        fillListView();
                    }
                } else if (msg.what == 2){
                    // Anything other than a DataSet is reported as a network failure, and the
                    // table is left untouched.
                    if (!(msg.obj instanceof DataSet)){
                        Toast.makeText(TaskNotifyListActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else{
                        DataSet ds = (DataSet) msg.obj;
                        m_approveMgr.updateAdapter(TaskNotifyListActivity.this.m_dataSource, ds);
                        //刷新表格
                        for(DataRow dr : TaskNotifyListActivity.this.m_dataSource.getRows()){
                            // Each row's 选中 flag is cleared so no checkbox stays ticked after the
                            // action. notifyDataSetChanged then redraws from the same adapter
                            // instead of building a new one.
                            dr.setValue("选中", false);
                        }
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Runs last so that the handler and date bar it depends on already exist.
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from an edit screen reloads the list; any other result keeps it as it
        // is.
        if (resultCode == 1){
            refreshData();
        }
        // Finishes any activity still open under this request code.
        finishActivity(requestCode);
    }

    private void fillListView(){
        // Maps table columns to row views. ID is mapped onto the three action buttons and the
        // checkbox as well as their own columns, and onClick later reads a row button's tag as the
        // bill id.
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
        // A new adapter is built over the freshly loaded table on every reload, replacing the one
        // the list held.
        m_adapter = new SealineAdapter(this, m_dataSource, R.layout.task_list_item, matchUp);
        m_adapter.setAdapterListener(new ISealineAdapterListener() {
            @Override
            public void beforeFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {

            }

            @Override
            public void afterFillItemData(int position, View convertView, ViewGroup parent, boolean bDropDownView) {
                // Guards against a position beyond the current row count.
                if (m_dataSource != null && m_dataSource.getRows().getCount() > position) {
                    Button buttonApproval = convertView.findViewById(R.id.buttonApprove);
                    Button buttonCheck = convertView.findViewById(R.id.buttonCheck);
                    Button buttonDropApproval = convertView.findViewById(R.id.buttonDropApproval);
                    // Listeners are set again on every fill because row views are recycled. All
                    // three buttons route to this activity's onClick.
                    buttonApproval.setOnClickListener(TaskNotifyListActivity.this);
                    buttonCheck.setOnClickListener(TaskNotifyListActivity.this);
                    buttonDropApproval.setOnClickListener(TaskNotifyListActivity.this);
                    String strField2 = ((TextView) convertView.findViewById(R.id.textViewField2)).getText().toString();
                    String strField4 = ((TextView) convertView.findViewById(R.id.textViewField4)).getText().toString();
                    String strField6 = ((TextView) convertView.findViewById(R.id.textViewField6)).getText().toString();
                    // Empty optional fields are hidden and non-empty ones are shown explicitly.
                    // This way a recycled view that was hidden for one row becomes visible again
                    // for the next.
                    if (TextUtils.isEmpty(strField2)) {
                        convertView.findViewById(R.id.textViewField2).setVisibility(View.GONE);
                    }else {
                        convertView.findViewById(R.id.textViewField2).setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(strField4)) {
                        convertView.findViewById(R.id.textViewField4).setVisibility(View.GONE);
                    }else {
                        convertView.findViewById(R.id.textViewField4).setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(strField6)) {
                        convertView.findViewById(R.id.textViewField6).setVisibility(View.GONE);
                    }else {
                        convertView.findViewById(R.id.textViewField6).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        m_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true only for the state view tells SimpleAdapter that the view has
                // been bound here. For every other view, false leaves the default binding in
                // place. The state value is unboxed from Integer before setState.
                boolean bOk = false;
                switch (view.getId()){
                    case R.id.textViewState:
                        setState((TextView)view, (Integer) data);
                        bOk = true;
                        break;
                }
                return bOk;
            }
        });


        ListView listView = findViewById(R.id.listViewMain);
        listView.setAdapter(m_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's map is nested as a list inside a list and sent along with its
                // ID as Id and the modify flag. Request code 0 is used, and a result of 1 reloads
                // the list through onActivityResult.
                Map<String, Object> item = (Map<String, Object>) m_adapter.getItem(position);
                //封装
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(item);
                ArrayList bundleList = new ArrayList();
                bundleList.add(list);
                //传递数据
                Bundle bundle = new Bundle();
                bundle.putInt("Id", (int)item.get("ID"));
                bundle.putInt("EditFlag", SleEditFlag.modifyFlag.value());
                Intent intent = new Intent(TaskNotifyListActivity.this, TaskNotifyEditActivity.class);
                bundle.putParcelableArrayList("list", bundleList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Only states 0, 1 and 3 are drawn. Any other value, 2 included, clears the text and colour,
     * so a recycled row shows nothing of another item's state.
     */
    private void setState(TextView textViewState, int nState){
        switch (nState){
            case 0:{
                textViewState.setText("未审核");
                textViewState.setBackgroundColor(Color.parseColor("#da3f3b"));
            }
            break;
            case 1:{
                textViewState.setText("已审核");
                textViewState.setBackgroundColor(Color.parseColor("#2dc05a"));
            }
            break;
            case 3:{
                textViewState.setText("已审批");
                textViewState.setBackgroundColor(Color.parseColor("#89b219"));
            }
            break;
            default:{
                textViewState.setText("");
                textViewState.setBackgroundColor(Color.TRANSPARENT);
            }
            break;
        }
    }

    @Override
    protected void refresh() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The add button opens a blank editor; every other click comes from a row button.
        switch (v.getId()) {
            case R.id.btnAddTask:{
                addNew();
            }break;
            default: //行按钮：审批、审核、弃审，标签为单据ID
                // Passes the whole table, the bill type name, the handler for the reply, the tag
                // as an Integer id, and the button's caption text.
                m_approveMgr.approveBill(m_dataSource, "任务通知单", m_handler, (Integer) v.getTag(), ((Button) v).getText().toString());
        }
    }


    private void addNew(){
        //传递数据
        Intent intent = new Intent(this, TaskNotifyEditActivity.class);
        // Opened with the new flag, which also serves as the request code; only result 1 reloads
        // the list.
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        startActivityForResult(intent, SleEditFlag.newFlag.value());
    }

    private void refreshData(){
        // Shows the wait indicator that the handler ends when the result message arrives.
        beginWait();
        // The network query runs off the UI thread. Its result, null included, is posted as
        // message 1.
        new Thread(){
            @Override
            public void run() {
                super.run();
                NetMgr netMgr = new NetMgr(TaskNotifyListActivity.this);
                Message msg = m_handler.obtainMessage();
                msg.what = 1;
                DataTable dt = netMgr.queryApproval("任务通知单", m_dateBar.getBeginDate(), m_dateBar.getEndDate());
                msg.obj = dt;
                m_handler.sendMessage(msg);
            }
        }.start();
    }
}
