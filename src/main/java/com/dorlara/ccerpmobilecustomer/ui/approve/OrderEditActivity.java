/*
 * Shows one order in a form whose mode comes from the "Title" extra. It loads the order on a
 * background thread and sends every network result back through one Handler, keyed by message
 * codes 1 to 4. onCreate wires the views, registers three hidden fields and sends the query built
 * from the container view. Code 1 fills the controls, locks them, then picks the action buttons
 * and state label from the map in the "list" extra. Submit and delete run off the UI thread and
 * report through codes 3 and 4; approval gets the same Handler, and code 2 handles a DataSet
 * result.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineEditText;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSoftControl;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSpinner;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.ccerpmobilecustomer.ui.control.SleOperateMode;
import com.dorlara.ccerpmobilecustomer.ui.control.SleValueFrom;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.widget.grid.SealineMatchUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//订单编辑窗体
public class OrderEditActivity extends SealineActivity implements View.OnClickListener {

    /**
     * On selection, this spinner copies address, unit, recipient and contact from the matching row
     * of its own data source into the edit texts below.
     */
    private SealineSpinner m_spinnerProjectName = null;
    /**
     * Its selection is set only by matching the loaded "初凝周期" value against the adapter items in
     * setSpinner.
     */
    private Spinner m_spinnerInitial = null;
    private SealineEditText m_editTextProjectAddress = null;
    private SealineEditText m_editTextDelegateUnit = null;
    /**
     * Created in onCreate on the main thread, so the worker threads post their results here and
     * all UI updates happen on the main thread.
     */
    private Handler m_handler = null;

    private View m_containerView = null;
    private Button m_buttonOk = null;
    private Button m_buttonCancel = null;
    private Button m_buttonDelete = null;
    private Button m_buttonApprove = null;
    private Button m_buttonCheck = null;
    private Button m_buttonUnApprove = null;
    private SealineEditText m_editTextHeadName = null;
    private SealineEditText m_editTextHeadPhone = null;
    /**
     * Goes 0 to 1 after the first code-1 message, then 1 to 2 on the first touch of the project
     * spinner. In modify mode, selections only copy project fields at stage 2, so the selection
     * fired while loading cannot overwrite values loaded from the server.
     */
    private int m_nLoadCompleted = 0; //是否完成数据的装载，0表示未完成，1表示第一次填充完成，2表示第二次填充完成
    private TextView m_txtState = null;
    private TextView m_txtFormula = null; //构成（配方等级）

    private SealineApproveMgr m_approveMgr = null; //审核管理对象
    /**
     * Replaced in onCreate by the "Title" extra. "订单提交" can show submit and delete, and "订单审批" can
     * show approve.
     */
    private String m_strOrderWay = "订单查询"; //订单打开方式
    /**
     * First map of the first list in the "list" extra. Its keys "审批", "状态" and "强制修改" drive the
     * buttons and state label; it stays null when that extra holds nothing.
     */
    private Map<String, Object> m_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_order_edit);
        m_strOrderWay = getIntent().getStringExtra("Title");
        showTitle(m_strOrderWay);

        m_approveMgr = new SealineApproveMgr(this);

        m_containerView = findViewById(R.id.layoutMainContainer);
        m_buttonOk = findViewById(R.id.buttonOk);
        m_buttonCancel = findViewById(R.id.buttonCancel);
        m_buttonApprove = findViewById(R.id.buttonApprove);
        m_buttonCheck = findViewById(R.id.buttonCheck);
        m_buttonUnApprove = findViewById(R.id.buttonUnApprove);
        m_buttonDelete = findViewById(R.id.buttonDelete);

        m_spinnerProjectName = findViewById(R.id.spinnerProjectName);
        m_spinnerInitial = findViewById(R.id.spinnerInitial);
        m_editTextProjectAddress = findViewById(R.id.editTextProjectAddress);
        m_editTextDelegateUnit = findViewById(R.id.editTextDelegateUnit);
        m_editTextHeadName = findViewById(R.id.editTextHead);
        m_editTextHeadPhone = findViewById(R.id.editTextHeadPhone);

        m_txtState = findViewById(R.id.textState);
        m_txtFormula = findViewById(R.id.textFormula);

        m_buttonOk.setOnClickListener(this);
        m_buttonCancel.setOnClickListener(this);
        m_buttonApprove.setOnClickListener(this);
        m_buttonCheck.setOnClickListener(this);
        m_buttonUnApprove.setOnClickListener(this);
        m_buttonDelete.setOnClickListener(this);

        m_buttonOk.setText("提交");

        //查找试块强度
        EditText editTextStrengthGrade = findViewById(R.id.spinnerStrengthGrade);
        EditText editTextPourMode = findViewById(R.id.spinnerPourMode);
        EditText editTextSlump = findViewById(R.id.spinnerSlump);
        // One listener serves all three edit texts, which act as drop-downs: tapping the
        // right-hand icon opens the shared popup list.
        m_listener = new onTouchListener();
        editTextStrengthGrade.setOnTouchListener(m_listener);
        editTextPourMode.setOnTouchListener(m_listener);
        editTextSlump.setOnTouchListener(m_listener);

        //初始化popwindow
        m_listPopupWindow = new ListPopupWindow(this);
        // Bound to the shared list field, which is refilled on each open, so the adapter must be
        // told about the change before showing.
        m_arrayAdapter = new ArrayAdapter<>(this, R.layout.sealine_spinner_text_item, list);
        m_listPopupWindow.setAdapter(m_arrayAdapter);
        m_listPopupWindow.setHorizontalOffset(-5);
        m_listPopupWindow.setModal(true);
        m_listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = list.get(position);
                // The anchor is whichever edit text opened the popup, so one popup can fill any of
                // the three fields.
                EditText eText = (EditText) m_listPopupWindow.getAnchorView();
                eText.setText(item);
                m_listPopupWindow.dismiss();
            }
        });

        Bundle resultBundle = this.getIntent().getExtras();
        // The extra holds a list whose first element is itself a list of maps; only the first map
        // is kept, and any others are ignored.
        ArrayList listArrayList = resultBundle.getParcelableArrayList("list");
        if(listArrayList != null && listArrayList.size()>0){
            List<Map<String,Object>> mapList = (List<Map<String,Object>>) listArrayList.get(0);
            if(mapList != null && mapList.size()>0){
                m_map = mapList.get(0);
            }
        }

        //工程名称下拉框
        m_spinnerProjectName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the first touch after the first load advances the stage. Returning false
                // lets the spinner still open normally.
                if (m_nLoadCompleted == 1) {
                    m_nLoadCompleted++;
                }
                return false;
            }
        });
        m_spinnerProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: in modify mode the load sets stage 1, and the selection made while
                // filling is ignored; after the user touches the spinner, stage 2 lets a new pick
                // copy fields. In new mode every pick copies at once.
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    DataTable dt = m_spinnerProjectName.getDataSource();
                    // The position indexes the data source rows, so this relies on the adapter
                    // listing rows in the same order.
                    DataRow dr = dt.getRows().getAt(position);
                    m_editTextProjectAddress.setText(dr.getValue("ProjectAddress").toString());
                    m_editTextDelegateUnit.setText(dr.getValue("EntrustingUnit").toString());
                    m_editTextHeadName.setText(dr.getValue("Recipient").toString());
                    m_editTextHeadPhone.setText(dr.getValue("Contact").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only address and unit are cleared; recipient and contact keep whatever they
                // held.
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    m_editTextProjectAddress.setText("");
                    m_editTextDelegateUnit.setText("");
                }
            }
        });

        // setSpinner looks up the main table in the loaded DataSet by this name, and delete uses
        // the same name.
        setTableName("OrderTable");

        //设置后台字段的数据绑定信息
        SealineSoftControl softControlMakeBillState = new SealineSoftControl();
        softControlMakeBillState.setFieldName("OrderState");      //制单状态
        softControlMakeBillState.setValueFrom(SleValueFrom.text);
        softControlMakeBillState.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlMakeBillState);

        SealineSoftControl softControlCreator = new SealineSoftControl();
        softControlCreator.setFieldName("Creator");             //制单人
        softControlCreator.setValueFrom(SleValueFrom.text);
        softControlCreator.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlCreator);

        SealineSoftControl softControlEnterprise = new SealineSoftControl();
        softControlEnterprise.setFieldName("EnterpriseID");     //所属企业ID
        softControlEnterprise.setValueFrom(SleValueFrom.text);
        softControlEnterprise.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlEnterprise);

        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every message ends the wait started by beginWait, including failures, so the
                // progress display never stays up.
                endWait();
                if (msg.what == 1) {
                    if (msg.obj instanceof DataSet) {
                        DataSet ds = (DataSet) msg.obj;
                        // Order matters here: fill, select the spinner, lock everything, then
                        // setButtonVisibility may unlock the controls again for an unapproved
                        // order in submit mode.
                        fillControls(m_containerView, ds);    //给控件加载数据
                        setSpinner(ds);
                        setControlsAble(false);               //设置控件不可编辑
                        setButtonVisibility(m_map);
                        // Only moves from 0 to 1, so a later code-1 message does not skip the
                        // touch stage.
                        if (m_nLoadCompleted == 0) {
                            m_nLoadCompleted++;
                        }
                    }
                } else if (msg.what == 2) {
                    // Code 2 expects a DataSet whose name carries the result text; anything else
                    // counts as a network failure.
                    if (!(msg.obj instanceof DataSet)) {
                        Toast.makeText(OrderEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        String result = ((DataSet) msg.obj).getName();
                        if ("OK".equalsIgnoreCase(result.toUpperCase())) {
                            Toast.makeText(OrderEditActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            // A result of 1 tells the opening screen to refresh its list.
                            setResult(1); //通知所有父窗体刷新
                            finish();
                        } else {
                            Toast.makeText(OrderEditActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == 3) {
                    // Code 3 carries the saveEditData result. "OK" closes the form; any other text
                    // is shown as the error.
                    if (msg.obj == null) {
                        Toast.makeText(OrderEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        if ("OK".equalsIgnoreCase(msg.obj.toString())) {
                            Toast.makeText(OrderEditActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                            setResult(1); //通知所有父窗体刷新
                            finish();
                        } else {
                            Toast.makeText(OrderEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == 4) {
                    if (msg.obj == null) {
                        Toast.makeText(OrderEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        // Code 4 carries the deleteEditData result, handled the same way as the
                        // save result.
                        String strDeleteResult = msg.obj.toString();
                        if ("OK".equalsIgnoreCase(strDeleteResult.toUpperCase())) {
                            Toast.makeText(OrderEditActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            setResult(1); //通知所有父窗体刷新
                            finish();
                        } else {
                            Toast.makeText(OrderEditActivity.this, strDeleteResult, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        };


        // If the query is null or has no tables, nothing is loaded and no wait is shown, so the
        // stage counter stays at 0.
        final DataSet dsQuery = getQueryInfo(m_containerView);
        if (dsQuery != null && dsQuery.getTables().getCount() > 0) {
            beginWait();
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    NetMgr netMgr = new NetMgr(OrderEditActivity.this);

                    // Network access runs here, off the main thread. The result goes back as code
                    // 1 to be bound to the controls.
                    DataSet dsBasicInfo = netMgr.queryBasicInfoDetail(dsQuery);
                    Message msg = m_handler.obtainMessage(1);  //1表示查询基本信息和返回数据集
                    msg.obj = dsBasicInfo;

                    m_handler.sendMessage(msg);
                }
            }.start();
        }
    }

    private ArrayAdapter<String> m_arrayAdapter;
    private ListPopupWindow m_listPopupWindow;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * One instance is shared by the three drop-down edit texts.
     */
    private onTouchListener m_listener;     //窗口触摸 监听,主要为点一下就会弹出
    public class onTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 手指抬起时触发
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 判断手指是否按在右侧图标上
                if (event.getX() >= (v.getWidth() - ((EditText) v)
                        .getCompoundDrawables()[2].getBounds().width())) {
                    // 显示列表
                    list.clear();
                    // Each open rebuilds the list from the second column (index 1) of the tapped
                    // field's data source. For a row (id, name), "name" is listed; a table with
                    // one column gives an empty list.
                    DataTable dt = ((SealineEditText) v).getDataSource();
                    for (DataRow dr : dt.getRows()) {
                        if (dt.getColumns().getCount() > 1) {
                            list.add(dr.getValue(1).toString());//取第二列的值
                        }
                    }

                    m_listPopupWindow.setAnchorView(v);
                    m_arrayAdapter.notifyDataSetChanged();
                    m_listPopupWindow.show();
                    // Consuming the up event stops the edit text's own touch handling for this
                    // tap, so only the popup responds.
                    return true;
                }
            }
            // Touches away from the icon, and events other than finger-up, fall through to normal
            // edit text behaviour.
            return false;
        }
    }

    //根据数据集中的初凝周期设置下拉框选中项
    private void setSpinner(DataSet ds) {
        // Only the first row of the main table is read. A missing table, no rows, no "初凝周期" column
        // or a DbNull value leaves the spinner unchanged.
        DataTable dtMain = ds.getTables().get(getTableName());
        if (dtMain != null && dtMain.getRows().getCount() > 0) {
            if (dtMain.getColumns().contains("初凝周期")) {
                DataRow dr = dtMain.getRows().getAt(0);
                if(!DbNull.isDbNull(dr.getValue("初凝周期"))) {
                    String strInit = dr.getValue("初凝周期").toString();
                    setSpinnerItemSelectedByValue(m_spinnerInitial, strInit);
                }
            }
        }
    }

    /**
     * 通过值设置spinner索引值
     * @param spinner
     * @param value
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value){

        // Linear search comparing each item's toString with the value; the first match is selected
        // with animation. No match leaves the current selection.
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    private void setControlsAble(Boolean able) {
        // New orders are never locked or unlocked here, so a new form always stays editable.
        if (getEditFlag() != SleEditFlag.newFlag) {
            ArrayList<View> views = SealinePublic.getAllChildViews(m_containerView);
            for (View v : views) {
                // CheckBox extends Button on Android, so this touches check boxes and all
                // non-button views while leaving plain action buttons usable.
                if (v instanceof CheckBox || !(v instanceof Button)) {
                    v.setEnabled(able);
                    v.setFocusableInTouchMode(able);
                    // Clearing focus keeps a now-disabled field from holding the cursor.
                    v.clearFocus();
                }
            }
        }
    }

    private void setButtonVisibility(Map<String, Object> map) {
        // Everything starts hidden, then is re-shown by opening mode and order state, so no button
        // survives from an earlier call.
        m_buttonOk.setVisibility(View.GONE);
        m_buttonApprove.setVisibility(View.GONE);
        m_buttonCheck.setVisibility(View.GONE);
        m_buttonUnApprove.setVisibility(View.GONE);
        m_buttonDelete.setVisibility(View.GONE);
        m_txtFormula.setVisibility(View.GONE);

        switch (m_strOrderWay) {
            case "订单提交":
                m_buttonOk.setVisibility(View.VISIBLE);
                break;
            case "订单审批":
                if (map != null && map.size()>0) {
                    boolean bState;
                    // A missing "审批" key counts as approval allowed.
                    if ( map.get("审批") == null){
                        bState = true;
                    }else {
                        bState = (boolean)map.get("审批");
                    }
                    m_buttonApprove.setVisibility(bState ? View.VISIBLE : View.GONE);
                }
               break;
        }
        // The state rules below apply in every opening mode and can hide buttons the switch just
        // showed.
        if (map != null && map.size()>0) {

            int nState;
            // A missing "状态" counts as 0. That hides submit and delete and shows the state label
            // without setting its text.
            if ( map.get("状态") == null){
                nState = 0;
            }else {
                nState = (int)map.get("状态");
            }
            if (nState != 1) { //无论是何种打开方式，只允许状态为未审核的单据进行编辑操作
                m_buttonOk.setVisibility(View.GONE); //不是未审核的取消修改按钮
                m_buttonDelete.setVisibility(View.GONE); //不是未审核的取消删除按钮
            } else {
                // Example: "订单提交" with state 1 shows submit and delete and unlocks the fields;
                // "订单审批" with state 1 shows only approve, when allowed.
                if (m_strOrderWay.equals("订单提交")) {
                    m_buttonDelete.setVisibility(View.VISIBLE);
                    setControlsAble(true);
                }
            }
            setState(m_txtState, nState);
            //强制修改
            if (map.get("强制修改") != null && (boolean)map.get("强制修改")){
                m_buttonOk.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setState(TextView textViewState, int nState) {
        // 1 is unapproved, 2 approved, 3 checked. Any other value keeps the previous text and
        // colour, yet the label is still shown.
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
        }
        textViewState.setVisibility(View.VISIBLE);
    }

    @Override
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        // The project spinner shows the name with address and entrusting unit beside it; every
        // other spinner uses the base behaviour.
        if (spinner.getId() == R.id.spinnerProjectName) {
            SealineMatchUp matchUp = new SealineMatchUp();
            matchUp.add("ProjectName", R.id.textViewMain);
            matchUp.add("ProjectAddress", R.id.textViewField1);   //工程地址
            matchUp.add("EntrustingUnit", R.id.textViewField2);   //委托单位

            spinner.updateForeignTableSpinner(matchUp);
        } else {
            super.fillSpinner(spinner, valueFrom);
        }
    }

    @Override
    protected boolean useSpecifiedField(String strForeignTableName) {
        // ProjectTable is exempt from the base class's specified-field handling; every other table
        // defers to the base.
        if ("ProjectTable".equals(strForeignTableName)) {
            return false;
        } else {
            return super.useSpecifiedField(strForeignTableName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonOk) {

            // New orders are stamped with the logged-in operator and company. The state is then
            // reset to 1, so every submit, including one for a forced edit, saves the order as
            // unapproved.
            if (SleEditFlag.newFlag == getEditFlag()) {
                getOtherFields().get("Creator").setText(SealinePublic.g_strOperatorName);
                getOtherFields().get("EnterpriseID").setText(String.valueOf(SealinePublic.g_nCompanyID));
            }
            getOtherFields().get("OrderState").setText("1"); //默认保存状态为未审核

            // If validation fails nothing is sent and the form stays open.
            if (checkData(m_containerView)) {
                final DataTable dt = getData(m_containerView);
                Log.i("data", dt.toString());

                beginWait("正在保存数据，请稍候...");

                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        NetMgr netMgr = new NetMgr(OrderEditActivity.this);
                        Message msg = m_handler.obtainMessage(3);
                        // The edit flag is passed along with the collected table; the reply comes
                        // back as code 3.
                        msg.obj = netMgr.saveEditData(dt, getEditFlag());
                        m_handler.sendMessage(msg);
                    }
                }.start();
            }

        } else if (v.getId() == R.id.buttonCancel) {
            finish();
        } else if (v.getId() == R.id.buttonApprove) { //审批操作
            // The three approval actions differ only in the type string passed with the current
            // order's id.
            approveBill(getCurrentId(), "审批");
        } else if (v.getId() == R.id.buttonCheck) {   //审核操作
            approveBill(getCurrentId(), "审核");
        } else if (v.getId() == R.id.buttonUnApprove) {//反审核操作
            approveBill(getCurrentId(), "弃审");
        } else if (v.getId() == R.id.buttonDelete) { //删除操作
            delete();
        }
    }

    private void approveBill(final int nBillId, String strApproveType) {
        // The shared handler is passed on, so the approval result is meant to come back through
        // the same message handling.
        m_approveMgr.approveBill(null, "订单", m_handler, nBillId, strApproveType);
    }

    private void delete() {
        // The id is captured before the dialog so the confirm callback deletes this order.
        final String strIds = String.valueOf(getCurrentId());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除此订单吗?");
        builder.setTitle("删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only after the user confirms, on a worker thread, and reports back
                // as code 4.
                dialog.dismiss();

                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        Message msg = m_handler.obtainMessage(4);

                        NetMgr netMgr = new NetMgr(OrderEditActivity.this);
                        msg.obj = netMgr.deleteEditData("OrderTable", strIds);
                        m_handler.sendMessage(msg);
                    }
                }.start();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void newAdd() {
        super.newAdd();
        // A fresh new-order form is opened before this one closes, and its result goes on to the
        // list that opened this one.
        addNew();
        finish();
    }

    private void addNew() {
        //开启一个新的窗体
        Intent intent = new Intent(this, OrderEditActivity.class);
        // The new form opens in new mode and keeps this form's Title, so it has the same buttons
        // and opening mode.
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        intent.putExtra("Title", m_strOrderWay);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        this.startActivity(intent);
    }
}
