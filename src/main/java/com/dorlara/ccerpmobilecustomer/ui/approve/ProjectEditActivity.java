/*
 * Edits one "ProjectTable" record through the form helpers of SealineActivity. onCreate registers
 * two extra fields, Creator and EnterpriseID, and builds a query from the container view. It then
 * loads the record on a worker thread. The loaded record, the save result and the delete result
 * come back to m_handler as messages 1, 3 and 4. The handler updates the form or shows a toast,
 * and on success it sets result 1 and closes. The coordinate button opens ProjectAddressActivity
 * and writes the "lat;lng" text it returns into textCoordinate.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.model.data.NetMgr;
import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineActivity;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSoftControl;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineSpinner;
import com.dorlara.ccerpmobilecustomer.ui.control.SleEditFlag;
import com.dorlara.ccerpmobilecustomer.ui.control.SleOperateMode;
import com.dorlara.ccerpmobilecustomer.ui.control.SleValueFrom;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the save, cancel, delete and coordinate buttons, told apart by view id.
 */
public class ProjectEditActivity extends SealineActivity implements View.OnClickListener {

    private Handler m_handler = null;
    private View m_containerView = null;
    /**
     * This is the first row map taken from the "list" extra; it is handed to setButtonVisibility
     * after loading.
     */
    private Map<String, Object> m_map;

    private Button m_buttonOk = null;
    /**
     * This only ever moves from 0 to 1, on the first successful load.
     */
    private int m_nLoadCompleted = 0;
    private TextView m_txtCoor=null;
    private Button m_selectCoor=null;
    private Button m_buttonDel = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResource(R.layout.activity_project_edit);
        String title = getIntent().getStringExtra("Title");
        showTitle(title);
        m_containerView = findViewById(R.id.layoutMainContainer);
        m_buttonOk = findViewById(R.id.btnSaveProject);
        m_selectCoor=findViewById(R.id.saveCoordinate);
        m_selectCoor.setOnClickListener(this);
        m_txtCoor=findViewById(R.id.textCoordinate);
        m_buttonDel = findViewById(R.id.btnDeleteProject);

        m_buttonOk.setOnClickListener(this);
        m_buttonDel.setOnClickListener(this);
        // The extra is expected to be a list whose first element is itself a list of maps; only
        // the first map is kept.
        ArrayList<?> list = getIntent().getExtras().getParcelableArrayList("list");
        if (list != null && list.size() > 0) {
            List<?> listDetail = (List<?>) list.get(0);
            if (listDetail != null && listDetail.size() > 0) {
                m_map = (Map<String, Object>) listDetail.get(0);
            }
        }
        // The table name is set before the query and save helpers below run.
        setTableName("ProjectTable");
        SealineSoftControl softControlCreator = new SealineSoftControl();
        softControlCreator.setFieldName("Creator");
        softControlCreator.setValueFrom(SleValueFrom.text);
        softControlCreator.setOperatorMode(SleOperateMode.readWrite);
        // Creator is registered among the other fields so that onClick can fill in its text before
        // a new record is saved.
        getOtherFields().add(softControlCreator);

        SealineSoftControl softControlEnterprise = new SealineSoftControl();
        softControlEnterprise.setFieldName("EnterpriseID");
        softControlEnterprise.setValueFrom(SleValueFrom.text);
        softControlEnterprise.setOperatorMode(SleOperateMode.readWrite);
        getOtherFields().add(softControlEnterprise);
        // 自定义的消息处理过程
        m_handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                endWait();
                if (msg.what == 1) {
                    if (msg.obj instanceof DataSet) {
                        DataSet ds = (DataSet) msg.obj;
                        fillControls(m_containerView, ds);
                        // setButtonVisibility calls setControlsAble(true) right after, so the
                        // controls end up enabled once filled.
                        setControlsAble(false);
                        setButtonVisibility(m_map);
                        if (m_nLoadCompleted == 0) {
                            m_nLoadCompleted++;
                        }
                    }

                } else if (msg.what == 2) {
                    if (!(msg.obj instanceof DataSet)) {
                        Toast.makeText(ProjectEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String result = ((DataSet) msg.obj).getName();
                        // The DataSet name carries the status: "OK" in any case means success, and
                        // any other name is shown as the error text.
                        if ("OK".equalsIgnoreCase(result.toUpperCase())) {
                            Toast.makeText(ProjectEditActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            setResult(1);
                            finish();
                        } else {
                            Toast.makeText(ProjectEditActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg.what == 3) {
                    // A null save result means the request failed; otherwise the string is either
                    // "OK" or a message to show.
                    if (msg.obj == null) {
                        Toast.makeText(ProjectEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT).show();
                    } else if ("OK".equalsIgnoreCase(msg.obj.toString())) {
                        Toast.makeText(ProjectEditActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(ProjectEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 4) {
                    if (msg.obj == null) {
                        Toast.makeText(ProjectEditActivity.this, R.string.connect_network_failed, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // As with saving, only "OK" in any case closes the screen; any other text
                        // is shown unchanged.
                        String strDeleteResult = msg.obj.toString();
                        if ("OK".equalsIgnoreCase(strDeleteResult.toUpperCase())) {
                            Toast.makeText(ProjectEditActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            setResult(1);
                            finish();
                        } else {
                            Toast.makeText(ProjectEditActivity.this, strDeleteResult, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

        // 开始加载数据
        final DataSet dsQuery = getQueryInfo(m_containerView);
        // The record is loaded only when the query has at least one table; otherwise no wait
        // dialog appears and the form stays unfilled.
        if (dsQuery != null && dsQuery.getTables().getCount() > 0) {
            beginWait();
            new Thread() {
                public void run() {
                    super.run();
                    NetMgr netMgr = new NetMgr(ProjectEditActivity.this);
                    // The network call runs off the UI thread, and its result, possibly null,
                    // reaches the handler as message 1.
                    DataSet dsBasicInfo = netMgr.queryBasicInfoDetail(dsQuery);
                    Message msg = m_handler.obtainMessage(1);
                    msg.obj = dsBasicInfo;
                    m_handler.sendMessage(msg);
                }
            }.start();
        }
    }

    private void setControlsAble(Boolean able) {
        // Controls of new records are never toggled.
        if (getEditFlag() != SleEditFlag.newFlag) {
            ArrayList<View> views = SealinePublic.getAllChildViews(m_containerView);
            for (View v : views) {
                // A CheckBox is also a Button, so this skips plain buttons only; save and delete
                // stay usable while inputs and checkboxes are switched.
                if (!(v instanceof CheckBox) && v instanceof Button)
                    continue;
                v.setEnabled(able);
                v.setFocusableInTouchMode(able);
                v.clearFocus();
            }
        }
    }

    private void setButtonVisibility(Map<String, Object> map) {
        // The map argument is not read; the call only enables the controls again.
        setControlsAble(true);
    }

    @Override
    public void fillSpinner(SealineSpinner spinner, SleValueFrom valueFrom) {
        super.fillSpinner(spinner, valueFrom);

    }

    protected boolean useSpecifiedField(String strForeignTableName) {
        // The project table itself is excluded from specified-field handling; every other table
        // defers to the base rule.
        return "ProjectTable".equals(strForeignTableName) ? false : super.useSpecifiedField(strForeignTableName);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnSaveProject) {
            // New records get the operator name and company id from SealinePublic before
            // validation, so both values are part of the saved data.
            if (SleEditFlag.newFlag == getEditFlag()) {
                getOtherFields().get("Creator").setText(SealinePublic.g_strOperatorName);
                getOtherFields().get("EnterpriseID").setText(String.valueOf(SealinePublic.g_nCompanyID));
            }
            // If validation fails, nothing is sent and no wait dialog is shown.
            if (checkData(m_containerView)) {
                final DataTable dt = getData(m_containerView);
                Log.i("data", dt.toString());
                beginWait("正在保存数据，请稍候...");
                new Thread() {
                    public void run() {
                        super.run();
                        NetMgr netMgr = new NetMgr(ProjectEditActivity.this);
                        Message msg = m_handler.obtainMessage(3);
                        // The edit flag travels with the table, and the outcome reaches the
                        // handler as message 3.
                        msg.obj = netMgr.saveEditData(dt, getEditFlag());
                        m_handler.sendMessage(msg);
                    }
                }.start();
            }
        } else if (v.getId() == R.id.buttonCancel) {
            finish();
        } else if (v.getId() == R.id.btnDeleteProject) {
            delete();
        }
        else if (v.getId() == R.id.saveCoordinate) {
                Intent intent=new Intent(this,ProjectAddressActivity.class);
                // The current text, in "lat;lng" form, lets the map open on the saved point. The
                // 203 request code matches the result code the map screen sets.
                intent.putExtra("coordinate", m_txtCoor.getText().toString());
                startActivityForResult(intent,203);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code. A back press yields RESULT_CANCELED,
        // and an empty coordinate also leaves the text as it was.
        if (resultCode==203){
            String coor=data.getStringExtra("coordinate");
            if (coor != null && !coor.isEmpty()){
                m_txtCoor.setText(coor);
            }

        }
        // This asks the system to finish any activity started from here with this request code.
        finishActivity(requestCode);
    }
    private void delete() {
        // The id is captured before the dialog, and the delete request is sent only after the user
        // confirms.
        final String strIds = String.valueOf(getCurrentId());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除此工程项目吗?");
        builder.setTitle("删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new Thread() {
                    public void run() {
                        super.run();
                        // The delete outcome reaches the handler as message 4 and is handled like
                        // a save.
                        Message msg = m_handler.obtainMessage(4);
                        NetMgr netMgr = new NetMgr(ProjectEditActivity.this);
                        msg.obj = netMgr.deleteEditData("ProjectTable", strIds);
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
        // Opens the new-record screen, then closes this one; its result goes on to the list.
        super.newAdd();
        addNew();
        finish();
    }
    private void addNew() {
        Intent intent = new Intent(this, ProjectEditActivity.class);
        // Passing newFlag makes the new screen skip the control toggling and stamp Creator and
        // EnterpriseID when it saves.
        intent.putExtra("EditFlag", SleEditFlag.newFlag.value());
        // Because this screen finishes at once, this flag sends the new screen's setResult to
        // whoever started this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

}
