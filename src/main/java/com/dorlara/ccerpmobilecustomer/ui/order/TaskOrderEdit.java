/*
 * Screen that submits, modifies, revokes or shows one concrete order, with the mode taken from the
 * "MARK" extra, which also labels the right button. With no order number in the intent it loads
 * dropdown data as message 2; with one it loads the order's details as message 4 and switches to
 * modify mode. Network calls run on background threads and post their results to m_handler, which
 * was created on the UI thread in onCreate, so it can close the wait dialog and fill the controls.
 * Saving goes through the same handler as message 1. m_nLoadCompleted is shared by the project
 * spinner's listeners and the detail handler, so a selection made while loading does not overwrite
 * stored fields.
 */
package com.dorlara.ccerpmobilecustomer.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.approve.SealineApproveMgr;
import com.dorlara.ccerpmobilecustomer.ui.control.ISealineControl;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineEditText;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSoftControl;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSpinner;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.ccerpmobilecustomer.ui.control.SleOperateMode;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;

public class TaskOrderEdit extends SealineActivity implements View.OnClickListener {


    private SealineSpinner m_spinnerProjectName = null;
    private SealineEditText m_editTextProjectPart = null;
    private SealineEditText m_editTextProjectAddress = null;
    private SealineEditText m_editTextOrderName = null;
    private Handler m_handler = null;
    private View m_containerView = null;
    private Button m_buttonLeft = null;
    private Button m_buttonRight = null;

    /**
     * Goes 0 before the details arrive, 1 after message 4 fills the controls, and 2 on the first
     * touch of the project spinner. In modify mode only level 2 lets a selection copy 工程部位 and
     * 工程地点, so a selection raised while loading keeps the saved values.
     */
    private int m_nLoadCompleted = 0; //设置0默认值，标识是否第一次加载完成，方法Spinner自加载相关问题

    private String m_strTitle = null;
    private String m_strBillNo = null;

    private TextView m_txtState = null;

    private SealineApproveMgr m_approveMgr = null;
    private SealineSpinner m_spinnerStrength;
    private SealineSpinner m_spinnerPourMode;
    private SealineSpinner m_spinnerSlump;
    private SealineSpinner m_spinnerAdditive;

    private ListPopupWindow m_listPopupWindow;
    private ArrayAdapter<String> m_arrayAdapter;
    private ArrayList<String> list = new ArrayList<String>();

    private TextView m_textViewNotice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_task_order_edit);

        Intent intent = getIntent();
        // The mark drives behaviour, the title and the right button's label. For example, "订单修改"
        // enables editing and sends the modify state.
        m_strTitle = intent.getStringExtra("MARK");

        showTitle(m_strTitle, true, true);
        initControls();

        // Strips "订单" from the mark, so "订单修改" becomes "修改", which is the tag that onClick
        // matches.
        setTagByMark(m_strTitle);
        setTableName("任务单订单");

        m_strBillNo = intent.getStringExtra("订单号");
        if (TextUtils.isEmpty(m_strBillNo)) {
            setDataSource();
        } else {
            // Keeps the text after the first colon; with no colon, indexOf gives -1 and the whole
            // string is kept. For example "编号:A12" becomes "A12".
            m_strBillNo = m_strBillNo.substring(m_strBillNo.indexOf(":") + 1, m_strBillNo.length());

            setDetailInfo(m_strBillNo);
            // Set before the detail thread returns, so onItemSelected already treats the
            // selections made while loading as modify-mode ones.
            setEditFlag(SleEditFlag.modifyFlag);
        }
    }

    @Override
    public void onClick(View view) {
        //设置按钮状态
        if(view.getId() == R.id.btnRight){
            // Each branch picks the edit flag and the hidden 状态 value sent with the data: 0 for
            // submit or modify, 2 for revoke. The order list shows 2 as 已撤销.
            if(view.getTag().equals("提交")){
                setEditFlag(SleEditFlag.newFlag);
                getOtherFields().get("状态").setValue(0);
            }else if(view.getTag().equals("修改")){
                setEditFlag(SleEditFlag.modifyFlag);
                getOtherFields().get("状态").setValue(0);

            }else if(view.getTag().equals("撤销")){
                setEditFlag(SleEditFlag.revertFlag);
                getOtherFields().get("状态").setValue(2);
            }
        }
        // Only the two buttons use this listener, so anything but the left button validates and
        // saves. The state above is already set even if checkData fails.
        if (view.getId() == R.id.btnLeft) {
            finish();
        } else if (checkData(m_containerView)) {
            DataTable dt = getData(m_containerView);
            Log.i("data", dt.toString());

            // The wait dialog is closed by the handler when message 1 arrives.
            beginWait("正在保存数据，请稍候...");
            saveData(dt);
        }
    }

    private void initControls() {
        m_buttonLeft = findViewById(R.id.btnLeft);
        m_buttonRight = findViewById(R.id.btnRight);

        m_spinnerProjectName = findViewById(R.id.spinnerProjectName);

        m_containerView = findViewById(R.id.layoutMainContainer);

        m_txtState = findViewById(R.id.textState);

        m_approveMgr = new SealineApproveMgr(this);

        m_spinnerStrength = findViewById(R.id.spinnerStrengthGrade);  //强度等级
        m_spinnerPourMode = findViewById(R.id.spinnerPourMode);       //浇注方式
        m_spinnerSlump = findViewById(R.id.spinnerSlump);             //混凝土塌落度
        m_spinnerAdditive = findViewById(R.id.spinnerAdditive);       //外加剂

        m_editTextProjectPart = findViewById(R.id.editTextProjectPart); //工程部位
        m_editTextProjectAddress = findViewById(R.id.editTextProjectAddress); //工程地点
        m_editTextOrderName = findViewById(R.id.editTextOrderName);  //订单号


        // Popup backed by `list`. Its click listener casts the anchor view to EditText and writes
        // the chosen string into it, so the anchor must be an EditText.
        m_listPopupWindow = new ListPopupWindow(this);

        //弹出列表适配器
        m_arrayAdapter = new ArrayAdapter<String> (this,R.layout.sealine_spinner_text_item, list);
        m_listPopupWindow.setAdapter(m_arrayAdapter);
        m_listPopupWindow.setHorizontalOffset(-5);
        m_listPopupWindow.setModal(true);

        //设置提示信息
        m_textViewNotice = findViewById(R.id.textViewNotice);

        //设置默认值了
        SealineSoftControl otherFieldUserID = new SealineSoftControl();	//“用户ID”
        // A field with no view, registered in other fields so it can be looked up by name; it
        // carries the global operator id.
        otherFieldUserID.setFieldName("用户ID");
        otherFieldUserID.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(otherFieldUserID);
        otherFieldUserID.setValue(SealinePublic.g_nOperatorId);

        SealineSoftControl otherFieldState = new SealineSoftControl();	//“状态”隐藏
        otherFieldState.setFieldName("状态");
        otherFieldState.setOperatorMode(SleOperateMode.readWrite);
        // The hidden 状态 field that onClick fills by name before each save.
        getOtherFields().add(otherFieldState);

        //撤销和提交按钮，相应事件
        m_buttonRight.setOnClickListener(this);
        //返回事件
        m_buttonLeft.setOnClickListener(this);

        //事件监听
        m_listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = list.get(position);
                EditText eText = (EditText) m_listPopupWindow.getAnchorView();
                eText.setText(item);
                m_listPopupWindow.dismiss();
            }
        });

        //选择工程名称后自动填充工程部位和工程地点
        m_spinnerProjectName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch after loading moves 1 to 2. Returning false lets the
                // spinner still handle the touch and open.
                if (m_nLoadCompleted == 1) {
                    m_nLoadCompleted++;
                }
                return false;
            }
        });

        m_spinnerProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the selected position as a row index into the spinner's own DataTable, then
                // copies part, address and the row ID (as the spinner tag). In new-order mode it
                // always runs.
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    DataTable dt = m_spinnerProjectName.getDataSource();
                    DataRow dr = dt.getRows().getAt(position);

                    m_editTextProjectPart.setSealineText(dr.getValue("工程部位").toString());
                    m_editTextProjectAddress.setSealineText(dr.getValue("工程地点").toString());
                    m_spinnerProjectName.setTag(dr.getValue("ID"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clears the two fields under the same gating as a selection.
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    m_editTextProjectAddress.setText("");
                    m_editTextProjectPart.setSealineText("");
                }
            }

        });

        // Message codes: 1 is the save result, 2 is the new-order data, 3 is a generated order
        // number, 4 is an order's details. endWait runs for every code.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                endWait();

                if (msg.what == 1) {
                    //交易完成后消息处理
                    String result = msg.obj.toString();
                    // An uppercased result compared without case, so "success" also counts.
                    if ("SUCCESS".equalsIgnoreCase(result.toUpperCase())) {
                        Toast.makeText(TaskOrderEdit.this, m_buttonRight.getText() + "成功！", Toast.LENGTH_SHORT).show();

                        setResult(0);
                        finish();
                    } else if("".equalsIgnoreCase(result.toUpperCase())){
                        Toast.makeText(TaskOrderEdit.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();

                    } else {
                        // Any other text is shown as the server's message, and the screen still
                        // closes. Result 0 makes the order list refresh.
                        Toast.makeText(TaskOrderEdit.this, result, Toast.LENGTH_SHORT).show();
                        setResult(0);
                        finish();
                    }
                } else if (msg.what == 2) {
                    //加载数据完成后消息处理
                    DataSet ds = (DataSet) msg.obj;
                    if (ds != null && ds.getTables().getCount() > 0) {
                        fillControls(m_containerView, ds);
                        // The order number comes from the first cell of table "订单号".
                        m_editTextOrderName.setText(ds.getTables().get("订单号").getRows().getAt(0).getValue(0).toString());
                    } else {
                        Toast.makeText(TaskOrderEdit.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    }

                } else if (msg.what == 3) {
                    m_editTextOrderName.setText(msg.obj.toString());

                } else if(msg.what == 4){
                    //我的订单详情页面
                    DataSet ds = (DataSet) msg.obj;
                    if (ds != null && ds.getTables().getCount() > 0) {

                        fillControls(m_containerView, ds);
                        // The first load sets 0 to 1, so that a later touch of the project spinner
                        // moves it to 2 and the user's own selection fills 工程部位 and 工程地点.
                        if (m_nLoadCompleted == 0) {
                            m_nLoadCompleted++;
                        }

                        // 状态 "1" means the order was received: the right button is disabled and
                        // greyed, and the notice is shown.
                        if (ds.getTables().get(getTableName()).getValue(0,"状态").toString().equals("1")) {
                            m_buttonRight.setEnabled(false);
                            m_textViewNotice.setVisibility(View.VISIBLE);
                            m_textViewNotice.setText(String.format("该订单已被接收,不能进行任何修改!"));
                            m_buttonRight.setBackground(getResources().getDrawable(R.drawable.button_disabled));
                        }

                        // Any mark other than 订单修改 or 订单提交 makes the fields read-only; 订单查询 also
                        // hides the action button.
                        if (!m_strTitle.equals("订单修改") && !m_strTitle.equals("订单提交")) {
                            setControlEnable(false);

                            if (m_strTitle.equals("订单查询")) {
                                //进行订单查询，页面设置不可编辑
                                m_buttonRight.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        Toast.makeText(TaskOrderEdit.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
    }

    /**
     * Shows the wait dialog, then fetches the dropdown data off the UI thread and posts it as
     * message 2.
     */
    private void setDataSource() {
        beginWait();
        //获取下拉列表
        Thread thread = new Thread() {
            @Override
            public void run() {
                NetMgr netMgr = new NetMgr(TaskOrderEdit.this);
                //加载下拉列表
                Message msg = m_handler.obtainMessage(2);
                msg.obj = netMgr.getOrderDataBase();
                m_handler.sendMessage(msg);
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Fetches a generated order number and posts it as message 3, without opening a wait dialog.
     */
    private void getOrderNO() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                NetMgr netMgr = new NetMgr(TaskOrderEdit.this);
                Message msg = m_handler.obtainMessage(3);
                msg.obj = netMgr.getOrderBillNo();

                m_handler.sendMessage(msg);
            }
        };

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * billNo is final so the thread can capture it; the result is posted as message 4.
     */
    private void setDetailInfo(final String billNo) {
        beginWait();
        Thread thread = new Thread() {
            @Override
            public void run() {
                NetMgr netMgr = new NetMgr(TaskOrderEdit.this);
                Message msg = m_handler.obtainMessage(4);
                msg.obj = netMgr.getOrderDetail(billNo);

                m_handler.sendMessage(msg);
            }
        };

        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Passes m_strTitle with the table so the server receives the mark. The wait dialog was
     * already opened by onClick.
     */
    private void saveData(final DataTable dataTable) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                NetMgr netMgr = new NetMgr(TaskOrderEdit.this);
                Message msg = m_handler.obtainMessage(1);
                msg.obj = netMgr.saveEditData(dataTable, m_strTitle);

                m_handler.sendMessage(msg);
            }

        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Only views that implement ISealineControl change, so plain buttons and labels are not
     * affected.
     */
    private void setControlEnable(boolean bEnable) {
        ArrayList<View> views = SealinePublic.getAllChildViews(m_containerView);
        for (View view : views) {
            if (view instanceof ISealineControl) {
                view.setEnabled(bEnable);
            }
        }
    }
    /**
     * The stripped mark is both the tag and the label, so the button text read in the success
     * toast matches the action.
     */
    private void setTagByMark(String mark) {
        String strName = mark.replace("订单", "");

        m_buttonRight.setTag(strName);
        m_buttonRight.setText(strName);
    }
}
