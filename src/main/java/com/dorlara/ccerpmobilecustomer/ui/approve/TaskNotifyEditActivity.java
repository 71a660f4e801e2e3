/*
 * Shows one 任务通知单 record so it can be viewed, edited, saved, deleted or sent through an approval
 * step. onCreate wires the controls, reads a filter map from the launching intent and registers
 * extra unbound fields; when the bound controls yield a query, it loads the record on a worker
 * thread. The load, save and delete calls run on worker threads, and their results come back
 * through one Handler, which branches on the message code: 1 load, 2 approval, 3 save, 4 delete.
 * After a load the controls are filled and locked unless in new mode, and the buttons are shown
 * from the map's flags and state. The m_nLoadCompleted counter stops the project spinner from
 * overwriting loaded values in modify mode until the user touches it.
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

/**
 * 功能描述：任务通知单编辑界面
 **/

public class TaskNotifyEditActivity extends SealineActivity implements View.OnClickListener {


    private SealineSpinner m_spinnerProjectName = null;
    private Spinner m_spinnerInitial = null;
    private SealineEditText m_editTextProjectAddress = null;
    private SealineEditText m_editTextDelegateUnit = null;
    /**
     * Created on the main thread in onCreate, so results posted from worker threads are handled on
     * the UI thread, where the controls can be touched.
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
     * The first map from the intent's "list" extra; it holds the permission flags and state used
     * by setButtonVisibility. It stays null when the extra is absent or empty, and the screen then
     * shows only the OK button.
     */
    private Map<String, Object> m_map;
    /**
     * Goes from 0 to 1 after the first successful load and from 1 to 2 on the first touch of the
     * project spinner; it never goes higher. In modify mode the project listener only copies row
     * values once it reaches 2.
     */
    private int m_nLoadCompleted = 0;
    private TextView m_txtState = null;
    private TextView m_txtFormula = null;

    private SealineApproveMgr m_approveMgr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_task_notify_edit);
        showTitle("任务通知单");

        m_approveMgr = new SealineApproveMgr(this);

        //取得控件对象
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

        //设置事件
        m_buttonOk.setOnClickListener(this);
        m_buttonCancel.setOnClickListener(this);
        m_buttonApprove.setOnClickListener(this);
        m_buttonCheck.setOnClickListener(this);
        m_buttonUnApprove.setOnClickListener(this);
        m_buttonDelete.setOnClickListener(this);

        //设置按钮的初始状态
        m_buttonOk.setText(getEditFlag().toString());

        //设置由listView进行单据查找后的过滤信息
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra is expected to be a list whose first element is itself a list of maps; only
        // the first map of that inner list is kept.
        ArrayList listFilters = bundle.getParcelableArrayList("list");
        if (listFilters != null && listFilters.size() > 0) {
            List<Map<String, Object>> listEntity = (List<Map<String, Object>>) listFilters.get(0);
            if (listEntity != null && listEntity.size() > 0) {
                m_map = listEntity.get(0);
            }
        }

        // Only moves the counter from 1 to 2, so a touch before the load finishes (counter 0) is
        // ignored. Returning false leaves the touch unconsumed, so the spinner still opens
        // normally.
        m_spinnerProjectName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_nLoadCompleted == 1) {
                    m_nLoadCompleted++;
                }
                return false;
            }
        });

        //工程名称 Spinner改变事件
        m_spinnerProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //当所有的数据从网络加载完毕后，才执行此监听器
                //当操作方式是"修改"：尽管所有的数据从网络加载完毕,但将所需级联的数据置空,这里不执行监听器的方法体
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    // The position indexes the spinner's data table directly. The columns read
                    // here are fetched because useSpecifiedField returns false for 工程清单.
                    DataTable dt = m_spinnerProjectName.getDataSource();
                    DataRow dr = dt.getRows().getAt(position);
                    m_editTextProjectAddress.setText(dr.getValue("工程地点").toString());
                    m_editTextDelegateUnit.setText(dr.getValue("委托单位").toString());
                    m_editTextHeadName.setText(dr.getValue("联系人").toString());
                    m_editTextHeadPhone.setText(dr.getValue("联系人电话").toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Uses the same guard as onItemSelected, but clears only the address and the
                // delegate unit.
                if (m_nLoadCompleted == 2 || getEditFlag() != SleEditFlag.modifyFlag) {
                    m_editTextProjectAddress.setText("");
                    m_editTextDelegateUnit.setText("");
                }
            }
        });

        //初凝周期 Spinner设置
        String[] spinnerItems = getResources().getStringArray(R.array.initial);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sealine_spinner_text_item, spinnerItems);
        m_spinnerInitial.setAdapter(adapter);

        //设置表名
        setTableName("任务通知单");

        //其它非绑定字段设置 （这些字段可以是非绑定字段，需要额外赋值）
        SealineSoftControl softControlMakeBillTime = new SealineSoftControl();
        softControlMakeBillTime.setFieldName("制单日期");
        softControlMakeBillTime.setValueFrom(SleValueFrom.text);
        softControlMakeBillTime.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlMakeBillTime);

        SealineSoftControl softControlMakeBillState = new SealineSoftControl();
        softControlMakeBillState.setFieldName("状态");
        softControlMakeBillState.setValueFrom(SleValueFrom.text);
        softControlMakeBillState.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlMakeBillState);

        //兼容各种版本的服务端
        compatibleVariousVersion(SealinePublic.g_oldVersion);

        //Handler实现
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Called for every message code, to close any wait dialog opened by beginWait
                // before the network call.
                endWait();
                //1) 如果msg.what==1:表示的是加载数据的动作
                if (msg.what == 1) {
                    //检查返回的是否是DataSet对象
                    if (msg.obj instanceof DataSet) {
                        // A result that is not a DataSet is dropped without a message, and the
                        // counter stays at 0.
                        DataSet ds = (DataSet) msg.obj;
                        //填充所有的绑定控件
                        fillControls(m_containerView, ds);

                        //设置初凝周期spinner的选中项
                        setSpinner(ds);
                        //根据不同的操作方式设置不同的控件可操作状态(操作方式通过编辑窗口传递)
                        setControlsAble(false);
                        //根据服务器返回的state状态选择按钮的显示与否
                        setButtonVisibility(m_map);

                        // Counts only the first load, so the project spinner listener stays gated
                        // until the user touches the spinner.
                        if (m_nLoadCompleted == 0) {
                            m_nLoadCompleted++;
                        }
                    }
                }
                //2) 如果msg.what==2:表示的是获取审批流程后的动作
                else if (msg.what == 2) {
                    if (!(msg.obj instanceof DataSet)) {
                        Toast.makeText(TaskNotifyEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        // The approval outcome is carried in the DataSet's name: "OK" in any case
                        // means success, and any other text is shown as the error.
                        String result = ((DataSet) msg.obj).getName();
                        if ("OK".equalsIgnoreCase(result.toUpperCase())) {
                            //审批操作成功
                            Toast.makeText(TaskNotifyEditActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();

                            // Result code 1 goes back to the opener before this screen closes;
                            // save and delete do the same on success.
                            setResult(1);
                            finish();
                        } else {
                            //审批操作成失败
                            Toast.makeText(TaskNotifyEditActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                //如果msg.what==3:表示是保存(或新增)后的动作
                else if (msg.what == 3) {
                    // A null result from saveEditData is treated as a network failure. Otherwise
                    // its string form is "OK" on success or the error text to show.
                    if (msg.obj == null) {
                        //保存失败
                        Toast.makeText(TaskNotifyEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        String strSaveResult = msg.obj.toString();
                        if ("OK".equalsIgnoreCase(strSaveResult)) {
                            //保存成功
                            Toast.makeText(TaskNotifyEditActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();

                            setResult(1);
                            finish();
                        } else {
                            //保存失败
                            Toast.makeText(TaskNotifyEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == 4) {
                    //删除后的动作
                    if (msg.obj == null) {
                        //删除失败
                        Toast.makeText(TaskNotifyEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        String strDeleteResult = msg.obj.toString();
                        // The comparison ignores case, so "ok" and "OK" both count as success.
                        if ("OK".equalsIgnoreCase(strDeleteResult.toUpperCase())) {
                            //删除成功
                            Toast.makeText(TaskNotifyEditActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                            setResult(1);
                            finish();
                        } else {
                            //删除失败
                            Toast.makeText(TaskNotifyEditActivity.this, strDeleteResult, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        //根据传递过来的数据的id号去服务器取回数据
        //首先进行根据绑定控件进行数据的组织
        final DataSet dsQuery = getQueryInfo(m_containerView);
        //判断之前的表数据是否大于0
        if (dsQuery != null && dsQuery.getTables().getCount() > 0) {
            //显示提示对话框
            beginWait();
            //开启子线程返回数据
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //1)创建网络操作对象
                    NetMgr netMgr = new NetMgr(TaskNotifyEditActivity.this);
                    //2)查询基本数据并返回一个Dataset实体类
                    DataSet dsBasicInfo = netMgr.queryBasicInfoDetail(dsQuery);
                    //3)通过Handler返回
                    Message msg = m_handler.obtainMessage(1);
                    msg.obj = dsBasicInfo;
                    m_handler.sendMessage(msg);
                }
            }.start();
        }
    }

    /**
     * 初凝周期Spinner及其它控件 设置
     *
     * @param ds 服务器返回的DataSet
     */
    private void setSpinner(DataSet ds) {
        // Needs the main table to have at least one row and a 初凝周期 column; otherwise the
        // initial-set spinner keeps its default item.
        DataTable dtMain = ds.getTables().get(getTableName());
        if (dtMain != null && dtMain.getRows().getCount() > 0 && dtMain.getColumns().contains("初凝周期")) {
            DataRow dr = dtMain.getRows().getAt(0);

            // DbNull values are skipped, so an empty database value does not clear or change the
            // current selection.
            if (!DbNull.isDbNull(dr.getValue("初凝周期"))) {
                String strInit = dr.getValue("初凝周期").toString();
                setSpinnerItemSelectedByValue(m_spinnerInitial, strInit);
            }
        }
    }

    /**
     * 根据值, 设置spinner默认选中
     *
     * @param spinner : 当前spinner控件
     * @param value   : 对应值
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        // Scans the adapter in order and selects the first item whose string form equals value.
        // Example: with items "a","b","c" and value "b", index 1 is selected. If nothing matches,
        // the selection is left unchanged.
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 根据不同的操作方式设置不同的控件可操作状态
     *
     * @param able 可操作状态
     */
    private void setControlsAble(Boolean able) {
        //列出所有控件
        if (getEditFlag() == SleEditFlag.newFlag) {
            //新增则不必设置
        } else {
            // In new mode nothing is changed, so every control keeps its enabled state from the
            // layout.
            ArrayList<View> views = SealinePublic.getAllChildViews(m_containerView);
            for (View v : views
            ) {
                //1)CheckBox
                if (v instanceof CheckBox) {
                    //CheckBox
                    v.setEnabled(able);
                    v.setFocusableInTouchMode(able);
                    v.clearFocus();
                }
                //2)Button
                else if (v instanceof Button) {
                    //Button
                } else {
                    //其它
                    v.setEnabled(able);
                    v.setFocusableInTouchMode(able);
                    v.clearFocus();
                }
            }
        }
    }

    /**
     * 根据服务器返回的state状态值改变按钮的显示
     */
    private void setButtonVisibility(Map<String, Object> map) {
        // The map must hold Boolean values under 审批, 审核, 弃审 and 强制修改 and an Integer under 状态,
        // because each is cast and unboxed directly.
        if (m_map != null && map.size() > 0) {
            //1)改变按钮显示
            m_buttonApprove.setVisibility(((Boolean) map.get("审批")) ? View.VISIBLE : View.GONE);
            m_buttonCheck.setVisibility(((Boolean) map.get("审核")) ? View.VISIBLE : View.GONE);
            m_buttonUnApprove.setVisibility(((Boolean) map.get("弃审")) ? View.VISIBLE : View.GONE);
            //2)状态
            int nState = (int) map.get("状态");
            if (nState != 0) {
                m_buttonOk.setVisibility(View.GONE);
                m_buttonDelete.setVisibility(View.GONE);
            } else {
                m_buttonOk.setVisibility(View.VISIBLE);
                m_buttonDelete.setVisibility(View.VISIBLE);
            }

            setState(m_txtState, nState);

            //也可以强制修改
            if ((Boolean) map.get("强制修改")) {
                //强制修改
                m_buttonOk.setVisibility(View.VISIBLE);
            }
        } else {
            //如果是显示过滤条件，则按钮是默认不显示
            //1)改变按钮显示
            m_buttonOk.setVisibility(View.VISIBLE);
            m_buttonApprove.setVisibility(View.GONE);
            m_buttonCheck.setVisibility(View.GONE);
            m_buttonUnApprove.setVisibility(View.GONE);
            m_buttonDelete.setVisibility(View.GONE);
        }

        // The formula text is hidden on both branches.
        m_txtFormula.setVisibility(View.GONE);
    }

    /**
     * 设置当前任务通知单状态
     *
     * @param nState 数据库中获取到的状态值
     */
    private void setState(TextView textViewState, int nState) {
        // Only 0, 1 and 3 set the text and color. Any other value, such as 2, keeps whatever the
        // view showed before, yet the view is still made visible.
        switch (nState) {
            case 0:
                //未审
                textViewState.setText("未审核");
                textViewState.setBackgroundColor(Color.parseColor("#da3f3b"));
                break;

            case 1:
                //已审
                textViewState.setText("已审核");
                textViewState.setBackgroundColor(Color.parseColor("#2dc05a"));
                break;

            case 3:
                //审批通过
                textViewState.setText("已审批");
                textViewState.setBackgroundColor(Color.parseColor("#89b219"));
                break;
        }
        textViewState.setVisibility(View.VISIBLE);
    }

    /**
     * 兼容所有版本的方法
     *
     * @param bOldVersion 是否为旧版本服务端
     */
    private void compatibleVariousVersion(boolean bOldVersion) {
        //这个方法主要是为了兼容各种版本的服务端
        if (bOldVersion) {
            //旧版本服务端
            //1)制单人ID
            SealineSoftControl softControlBillMaker = new SealineSoftControl();
            softControlBillMaker.setFieldName("制单人ID");
            softControlBillMaker.setValueFrom(SleValueFrom.text);
            softControlBillMaker.setOperatorMode(SleOperateMode.readWrite);
            getOtherFields().add(softControlBillMaker);
            //2)将Spinner控件改成非静态的Spinner
            SealineSpinner spinnerStrengthGrade = findViewById(R.id.spinnerStrengthGrade);
            SealineSpinner spinnerPourMode = findViewById(R.id.spinnerPourMode);
            SealineSpinner spinnerSlump = findViewById(R.id.spinnerSlump);
            SealineSpinner spinnerPumpTruck = findViewById(R.id.spinnerPumpTruck);
            //设置绑定的字段
            spinnerStrengthGrade.setFieldName("强度等级ID");
            spinnerStrengthGrade.setValueFrom(SleValueFrom.foreignKey);

            spinnerPourMode.setFieldName("浇注方式ID");
            spinnerPourMode.setValueFrom(SleValueFrom.foreignKey);

            spinnerSlump.setFieldName("坍落度ID");
            spinnerSlump.setValueFrom(SleValueFrom.foreignKey);

            spinnerPumpTruck.setFieldName("泵车ID");
            spinnerPumpTruck.setValueFrom(SleValueFrom.foreignKey);
        } else {
            //这里是新版本
            //1)制单人名称
            SealineSoftControl softControlBillMaker = new SealineSoftControl();
            softControlBillMaker.setFieldName("制单人");
            softControlBillMaker.setValueFrom(SleValueFrom.text);
            softControlBillMaker.setOperatorMode(SleOperateMode.readWrite);
            getOtherFields().add(softControlBillMaker);
            //2)初凝周期
            SealineSoftControl softControlInitial = new SealineSoftControl();
            softControlInitial.setFieldName("初凝周期");
            softControlInitial.setValueFrom(SleValueFrom.text);
            softControlInitial.setOperatorMode(SleOperateMode.readWrite);
            getOtherFields().add(softControlInitial);
        }
    }

    @Override
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        //重写父类的fillSpinner方法
        //1)工程名称
        if (spinner.getId() == R.id.spinnerProjectName) {
            // Maps the project row's columns onto the text views of each drop-down item: the name
            // in the main view, the place and unit in the two field views.
            SealineMatchUp matchUp = new SealineMatchUp();
            matchUp.add("工程名称", R.id.textViewMain);
            matchUp.add("工程地点", R.id.textViewField1);
            matchUp.add("委托单位", R.id.textViewField2);
            spinner.updateForeignTableSpinner(matchUp);
        } else {
            super.fillSpinner(spinner, valueFrom);
        }
    }

    /**
     * 选择某些外键Spinner的数据
     *
     * @param strForeignTableName 外键对应的表名
     * @return 返回true，表示只取绑定字段; false:表示取所有的字段
     */
    @Override
    protected boolean useSpecifiedField(String strForeignTableName) {
        // Returning false makes the 工程清单 rows carry all their columns. The project spinner
        // listener needs this because it reads 工程地点, 委托单位, 联系人 and 联系人电话 from the selected row.
        if ("工程清单".equals(strForeignTableName)) {
            return false;
        } else {
            return super.useSpecifiedField(strForeignTableName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonOk) {
            // The first press in view mode only unlocks the controls and hides delete. The next
            // press, now labelled "保存", runs the save path below.
            if (m_buttonOk.getText().toString().equals("修改")) {
                setControlsAble(true);
                m_buttonOk.setText("保存");
                m_buttonDelete.setVisibility(View.GONE);
            } else {

                // Only the maker field registered by compatibleVariousVersion for the current mode
                // is filled.
                if (SealinePublic.g_oldVersion) {
                    getOtherFields().get("制单人ID").setValue(SealinePublic.g_nOperatorId);
                } else {
                    getOtherFields().get("制单人").setText(SealinePublic.g_strUserName);
                }

                //初凝周期
                if (!SealinePublic.g_oldVersion && m_spinnerInitial.getSelectedItem() != null) {
                    getOtherFields().get("初凝周期").setText(m_spinnerInitial.getSelectedItem().toString());
                }

                //制单日期
                getOtherFields().get("制单日期").setText("Now");
                //状态
                getOtherFields().get("状态").setText("0");
                // When checkData fails, nothing is sent and no wait dialog is shown.
                if (checkData(m_containerView)) {
                    final DataTable dt = getData(m_containerView);
                    Log.i("data", dt.toString());
                    beginWait("正在保存数据，请稍候...");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            NetMgr netMgr = new NetMgr(TaskNotifyEditActivity.this);
                            Message msg = m_handler.obtainMessage(3);
                            // The edit flag decides whether the server treats the table as an
                            // insert or an update. The result comes back through message code 3.
                            msg.obj = netMgr.saveEditData(dt, getEditFlag());
                            m_handler.sendMessage(msg);
                        }
                    }.start();
                }
            }
        } else if (v.getId() == R.id.buttonCancel) {
            finish();
        } else if (v.getId() == R.id.buttonApprove) {
            //1)审批
            approveBill(getCurrentId(), "审批");

        } else if (v.getId() == R.id.buttonCheck) {
            //2)审核
            approveBill(getCurrentId(), "审核");
        } else if (v.getId() == R.id.buttonUnApprove) {
            //3)弃审
            approveBill(getCurrentId(), "弃审");
        } else if (v.getId() == R.id.buttonDelete) {
            //4)删除
            delete();
        }
    }

    /**
     * 审批方法
     */
    private void approveBill(int nBillId, String strApproveType) {
        // The outcome comes back on m_handler, where code 2 is the approval branch; strApproveType
        // is one of "审批", "审核" or "弃审".
        m_approveMgr.approveBill(null, "任务通知单", m_handler, nBillId, strApproveType);
    }

    /**
     * 删除单据
     */
    private void delete() {
        // The current ID is read when the dialog is built, not when the user confirms.
        final String strIds = String.valueOf(getCurrentId());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除此个任务通知单吗?");
        builder.setTitle("删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message msg = m_handler.obtainMessage(4);
                        NetMgr netMgr = new NetMgr(TaskNotifyEditActivity.this);
                        // The result comes back through message code 4: null for a network
                        // failure, "OK" on success, or the error text otherwise.
                        msg.obj = netMgr.deleteEditData("任务通知单", strIds);
                        m_handler.sendMessage(msg);
                    }
                }.start();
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

    /**
     * 新增
     */
    @Override
    protected void newAdd() {
        // Opens a fresh instance of this screen in new mode and closes this one. Its result goes on
        // to the list that opened this one.
        super.newAdd();
        addNew();
        finish();
    }

    private void addNew() {
        // This screen must finish right after starting the new one so that the forwarded result
        // reaches the original opener, which newAdd does.
        Intent intent = new Intent(this, TaskNotifyEditActivity.class);
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }


}
