/*
 * Shows the groups stored locally so the user can pick one as a patient's new group, and lets them
 * create a new group on the spot. Picking a row, or successfully creating a group, does the same
 * two things: it returns the group as the "group" extra with RESULT_OK and posts a
 * PatientGroupEvent carrying it, then closes the screen. The incoming "groupId" extra is passed to
 * the adapter; it is not used to filter the list. Name checks happen in the dialog's confirm
 * handler, so addGroups sends whatever it is given.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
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
import com.lorvito.doctor.eventbus.PatientGroupEvent;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoveGroupActivity extends BaseTitleActivity {
    LinearLayout ll_add_group;
    ListView listView;
    List<Group> groupList = new ArrayList<>();
    ManageGroupAdapter groupAdapter;

    private MyAlertDialogView myAlertDialogView;
    private EditText editText;
    /**
     * Read from the launching intent's "groupId" extra. It can be null if the caller didn't set
     * it.
     */
    String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_group);
    }

    @Override
    public void initView() {
        super.initView();
        ll_add_group = (LinearLayout) findViewById(R.id.ll_add_group);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewAddGroup();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row id is used as an index into groupList, the same list that was handed to
                // the adapter in initData.
                intent.putExtra("group", groupList.get((int) id));
                setResult(RESULT_OK, intent);
                // The choice is delivered twice, once as the activity result and once on the
                // EventBus, so both a result listener and an event subscriber receive it.
                EventBus.getDefault().post(new PatientGroupEvent(groupList.get((int) id)));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("移动分组");
        groupId = getIntent().getStringExtra("groupId");
        groupAdapter=new ManageGroupAdapter(this,groupId,null);
        // groupList and the adapter's contents come from the same database read. Groups created
        // later are added to the adapter only, not to groupList.
        groupList = PatientDao.getGroups(this);
        groupAdapter.addAll(groupList);
        listView.setAdapter(groupAdapter);
    }

    /**
     * The dialog and its EditText are built once and then reused; a later open clears the old text
     * instead of inflating again.
     */
    private void showViewAddGroup() {
        if (myAlertDialogView == null) {
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_edittext, null);
            editText = (EditText) contentView.findViewById(R.id.edittext);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            editText.setHint("请输入分组名");
            myAlertDialogView = new MyAlertDialogView(this, "添加分组", null, contentView, "取消", "确定", new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Index 1 is the "确定" button. Blank input, a reserved name or more than 10
                    // characters shows a toast and sends no request.
                    if (position==1){
                        String groupName = editText.getText().toString().trim();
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
                        addGroups(groupName);
                    }
                }
            });
            myAlertDialogView.show();
        } else {
            editText.setText("");
            myAlertDialogView.show();
        }
    }

    /**
     * Has no checks of its own and relies on the dialog handler having validated groupName.
     */
    public void addGroups(String groupName) {
       PatientTask.addPatientGroup(groupName, new ApiCallBack2<AddGroupBean>() {
           @Override
           public void onMsgSuccess(AddGroupBean result) {
               super.onMsgSuccess(result);
               Group group = new Group();
               group.setGroupId(result.getGroupId());
               group.setDoctorId(UserDao.getDoctorId());
               group.setCreateDate(result.getDateTime());
               group.setGroupName(result.getGroupName());
               group.setPatientList(new ArrayList<com.ixdavex.bybaselib.DB.bean.Patient>());
               // On success the new group is saved locally, added to the adapter, and at once
               // returned as the chosen group, so creating a group also selects it and closes the
               // screen.
               PatientDao.updateGroup(MoveGroupActivity.this, group);
               groupAdapter.add(group);
               Intent intent = new Intent();
               intent.putExtra("group", group);
               setResult(RESULT_OK, intent);
               EventBus.getDefault().post(new PatientGroupEvent(group));
               finish();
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
}
