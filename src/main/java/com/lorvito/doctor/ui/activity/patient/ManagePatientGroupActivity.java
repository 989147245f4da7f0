/*
 * Lets the user list, add, rename and delete the doctor's patient groups. Each change is sent to
 * the server through PatientTask, and the local database is updated through PatientDao only in the
 * success callback. The list on screen is read back from that database by getLoalGroups or
 * setData, and pulling down fetches the server's groups, stores them, then redraws. The names
 * "未分组" and "黑名单" are reserved: those rows can't be edited or deleted, and neither name can be
 * given to a group. A successful change sets hasChanged, which onDestroy turns into a
 * RefreshPatientListEvent.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ManageGroupAdapter;
import com.lorvito.doctor.bean.AddGroupBean;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own OnButtonClickListener, and it is handed to the adapter as such, so
 * delete requests from list rows arrive in onDeleteGroup.
 */
public class ManagePatientGroupActivity extends BaseTitleActivity implements ManageGroupAdapter.OnButtonClickListener {

    LinearLayout ll_add_group;
    MyPullToRefreshListView ptr_manage_group;
    ListView listView;
    ManageGroupAdapter groupAdapter;
    private MyAlertDialogView myAlertDialogView;

    List<Group> groupList = new ArrayList<>();
    EditText etName;

    /**
     * Set by any successful add, rename or delete and never cleared, so a single change is enough
     * for onDestroy to post the refresh event.
     */
    boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_patient_group);
    }

    @Override
    public void initView() {
        ll_add_group = findViewById(R.id.ll_add_group);
        ptr_manage_group = findViewById(R.id.ptr_manage_group);
        // The pull-to-refresh widget wraps a plain ListView, and the adapter and item click
        // listener are attached to that inner view.
        listView = ptr_manage_group.getRefreshableView();
        // Only the pull-down gesture is enabled, which is why onPullUpToRefresh is left empty.
        ptr_manage_group.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The second argument is null here, while MoveGroupActivity passes the current groupId in
        // that place.
        groupAdapter = new ManageGroupAdapter(this, null, this);
        listView.setAdapter(groupAdapter);
        setTopTxt("分组管理");
    }

    @Override
    public void initListener() {
        // Routes taps on the add row to this activity's onClick, which opens the dialog in add
        // mode.
        ll_add_group.setOnClickListener(this);
        ptr_manage_group.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGroupValue();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is cast and used to fetch the group from the
                // adapter.
                Group group = groupAdapter.getItem((int) id);
                // Tapping a reserved group does nothing, so those names can never reach the rename
                // dialog.
                if ("未分组".equals(group.getGroupName())||"黑名单".equals(group.getGroupName())) {
                    return;
                }
                showAddEditGroup(group);
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses only the local database, and the server is asked only when the user
        // pulls down.
        getLoalGroups();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_group:
                showAddEditGroup(null);
                break;
        }
    }

    /**
     * Builds a new dialog on each call: a null group means add, and a non-null one means rename
     * with its current name prefilled.
     */
    private void showAddEditGroup(final Group group) {

        String title = "添加分组";
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_edittext, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.edittext);
        // Caps typing at 10 characters, and addGroups and editGroupName check the same limit again
        // before sending.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editText.setHint("请输入分组名");
        if (group != null) {
            editText.setText(group.getGroupName());
            title = "编辑分组";
        }
        myAlertDialogView = new MyAlertDialogView(this, title, null, contentView, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only the second button, "确定", saves. The trimmed text is then validated inside
                // addGroups or editGroupName, not here.
                if (position == 1) {
                    String groupName = editText.getText().toString().trim();
                    if (group != null) {
                        editGroupName(group, groupName);
                    } else {
                        addGroups(groupName);
                    }
                }
            }
        });
        myAlertDialogView.show();
    }


    @Override
    public void onDeleteGroup(final int postion,final Group group) {
        if ("未分组".equals(group.getGroupName())||"黑名单".equals(group.getGroupName())) {
            return;
        }
        new MyAlertView("删除该分组后，组内联系人将移至默认分组", null, "否，我再想想", null, new String[]{"是的，删除"}, ManagePatientGroupActivity.this, MyAlertView.Style.Alert,
                new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position==0){
                            showWaitDialog("正在删除");
                            // move the group's patients to the default group first
                            List<com.ixdavex.bybaselib.DB.bean.Patient> patientList= PatientDao.getPatientByGroups(ManagePatientGroupActivity.this, groupList.get(postion).getGroupId());
                            if (patientList!=null && patientList.size()>0){
                                List<Group> groupTemps = PatientDao.getGroupByName(ManagePatientGroupActivity.this, "未分组");
                                // If no local group named "未分组" exists, nothing is moved locally,
                                // but the delete request below is still sent.
                                if (groupTemps != null && groupTemps.size() > 0) {
                                    final Group group = groupTemps.get(0);
                                    for (int i = 0; i < patientList.size(); i++) {
                                        final com.ixdavex.bybaselib.DB.bean.Patient patient = patientList.get(i);
                                        // One request per patient. Each patient's local row gets
                                        // the default group's id and name only when its own
                                        // request succeeds, and the delete below is issued without
                                        // waiting for these callbacks.
                                        PatientTask.editPatientToGroup(group.getGroupId(), patient.getPatientId(), new ApiCallBack2() {
                                            @Override
                                            public void onMsgSuccess(Object result) {
                                                super.onMsgSuccess(result);
                                                patient.setGroupId(group.getGroupId());
                                                patient.setGroupName(group.getGroupName());
                                                PatientDao.updatePatient(ManagePatientGroupActivity.this, patient);
                                            }
                                        });
                                    }
                                }
                            }
                            // The local group row is removed, and the list reloaded, only on server
                            // success. The wait dialog is closed in onFinish whatever the outcome.
                            PatientTask.deletePatientGroup(group.getGroupId(), new ApiCallBack2() {
                                @Override
                                public void onMsgSuccess(Object result) {
                                    super.onMsgSuccess(result);
                                    hasChanged = true;
                                    PatientDao.deleteGroups(ManagePatientGroupActivity.this, group);
                                    getLoalGroups();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideWaitDialog();
                                }
                            });
                        }
                    }
                }).show();

    }

    /**
     * Checks run in order: blank, reserved name, length over 10. The first failure shows a toast
     * and sends nothing.
     */
    private void editGroupName(final Group group, final String groupName) {
        if (StringUtils.isBlank(groupName)) {
            showToast("请输入分组名");
            return;
        }
        if ("未分组".equals(groupName)||"黑名单".equals(groupName)) {
            showToast("分组名不能为未分组或黑名单");
            return;
        }
        if (StringUtils.length(groupName) > 10) {
            showToast("最多输入10个字符哦");
            return;
        }
        // If the name is unchanged, for example "Family" saved again as "Family", the method
        // returns without a request or wait dialog.
        if (group.getGroupName().equals(groupName)) return;
        PatientTask.editPatientGroup(group.getGroupId(), groupName, new ApiCallBack2<AddGroupBean>() {
            @Override
            public void onMsgSuccess(AddGroupBean result) {
                super.onMsgSuccess(result);
                hasChanged = true;
                // The same Group object is renamed in memory and written to the database before
                // the list is re-read from it.
                group.setGroupName(groupName);
                PatientDao.updateGroup(ManagePatientGroupActivity.this, group);
                getLoalGroups();

            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * Replaces groupList with the database contents and rebuilds the adapter from scratch. On a
     * null or empty result the adapter is left untouched and the no-data view is shown.
     */
    public void getLoalGroups() {
        groupList = PatientDao.getGroups(this);
        if (groupList != null && groupList.size() > 0) {
            groupAdapter.reset();
            groupAdapter.addPageSync(groupList);
        } else {
            ptr_manage_group.setViewNoData();
        }
    }

    /**
     * Does the same as getLoalGroups and is the redraw step after a server fetch.
     */
    private void setData() {
        groupList = PatientDao.getGroups(this);
        if (groupList != null && groupList.size() > 0) {
            groupAdapter.reset();
            groupAdapter.addPageSync(groupList);
        } else {
            ptr_manage_group.setViewNoData();
        }
    }

    /**
     * Runs on pull-down: server groups are written to the database, and the list is then rebuilt
     * from the database rather than from the response.
     */
    private void getGroupValue() {
        PatientTask.getMyPatientGroupByDoctorid(new ApiCallBack2<List<Group>>() {
            @Override
            public void onMsgSuccess(List<Group> result) {
                super.onMsgSuccess(result);
                PatientDao.addGroups(ManagePatientGroupActivity.this, result);
                setData();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Group>> result) {
                super.onResultNullOrEmptyList(result);
                ptr_manage_group.setViewNoData();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在更新分组信息");
            }

            @Override
            public void onFinish() {
                // Ends the pull gesture in onFinish, so the spinner stops on success, empty
                // answers and failures alike.
                super.onFinish();
                hideWaitDialog();
                ptr_manage_group.onRefreshComplete();
            }
        });
    }

    /**
     * Uses the same checks as editGroupName. The id, creation date and stored name of the new
     * group all come from the server's response, not from the typed text.
     */
    public void addGroups(final String groupName) {
        if (StringUtils.isBlank(groupName)) {
            showToast("请输入分组名");
            return;
        }
        if ("未分组".equals(groupName)||"黑名单".equals(groupName)) {
            showToast("分组名不能为未分组或黑名单");
            return;
        }
        if (StringUtils.length(groupName) > 10) {
            showToast("最多输入10个字符哦");
            return;
        }
        PatientTask.addPatientGroup(groupName, new ApiCallBack2<AddGroupBean>() {
            @Override
            public void onMsgSuccess(AddGroupBean result) {
                super.onMsgSuccess(result);
                hasChanged = true;
                Group group = new Group();
                group.setGroupId(result.getGroupId());
                group.setDoctorId(UserDao.getDoctorId());
                group.setCreateDate(result.getDateTime());
                group.setGroupName(result.getGroupName());
                // A new group starts with an empty patient list rather than a null one.
                group.setPatientList(new ArrayList<com.ixdavex.bybaselib.DB.bean.Patient>());
                // updateGroup also stores a group that isn't yet in the database, and the redraw
                // then shows it.
                PatientDao.updateGroup(ManagePatientGroupActivity.this, group);
                getLoalGroups();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only sessions that changed something post the event, tagged "group".
        if (hasChanged) {
            EventBus.getDefault().post(new RefreshPatientListEvent("group"));
        }
        finish();
    }
}
