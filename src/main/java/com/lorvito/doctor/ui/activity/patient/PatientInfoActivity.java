/*
 * Shows one patient's details passed in through the launching intent and lets the doctor regroup
 * the patient or open the allergy history. initData reads the patient and fills the labels that
 * initView bound, so views must be bound before data is set. Group changes come from an action
 * sheet: picking a group in MoveGroupActivity (request 1), or toggling the "黑名单" group. Each path
 * ends in modifyGroup, which updates the patient on the server and then the local copy and label.
 * Allergy edits return through request 2 and only change the label.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.ui.activity.chufang.AllergicActivity;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 病人详细信息界面
 */

public class PatientInfoActivity extends BaseTitleActivity {

    LinearLayout ll_patient_group, ll_patient_allergic_history;
    TextView tv_name, tv_gender, tv_birthday, tv_id_card, tv_heath_insurance_id, tv_social_insurance_id;
    TextView tv_address, tv_phone, tv_group, tv_allergic_history;
    /**
     * Patient shown on screen, read from the "patient" extra; stays null when the extra is absent,
     * and group and allergy actions read it.
     */
    PatientDetail patientDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);

    }

    @Override
    public void initView() {
        ll_patient_group = (LinearLayout) findViewById(R.id.ll_patient_group);
        ll_patient_allergic_history = (LinearLayout) findViewById(R.id.ll_patient_allergic_history);
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_heath_insurance_id = (TextView) findViewById(R.id.tv_heath_insurance_id);
        tv_social_insurance_id = (TextView) findViewById(R.id.tv_social_insurance_id);
        tv_allergic_history = (TextView) findViewById(R.id.tv_allergic_history);
    }

    @Override
    public void initListener() {
        // Both rows route clicks to this activity's onClick, which tells them apart by view id.
        ll_patient_group.setOnClickListener(this);
        ll_patient_allergic_history.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("patient")) {
            patientDetail = (PatientDetail) getIntent().getSerializableExtra("patient");
        }
        // Runs even without the extra; setPatientInfo then leaves the labels untouched.
        setPatientInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_patient_group:
                // The second sheet item toggles. For a patient in "黑名单" it reads "恢复" and moves
                // them to "未分组"; otherwise it moves them into "黑名单".
                String old = "黑名单".equals(patientDetail.getGroupName()) ? "恢复" : "拉入黑名单";

                new MyAlertView(null, null, "取消", null, new String[]{"修改分组", old}, PatientInfoActivity.this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Opens the group picker 500 ms after the sheet item is chosen rather
                            // than at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(PatientInfoActivity.this, MoveGroupActivity.class);
                                    // Passes the current group id to the picker; the chosen Group
                                    // comes back in onActivityResult under request code 1.
                                    intent.putExtra("groupId", patientDetail.getGroupId());
                                    startActivityForResult(intent, 1);
                                }
                            }, 500);
                        } else if (position == 1) {
                            if ("黑名单".equals(patientDetail.getGroupName())) {
                                moveToDefaultList();
                            } else {
                                moveToBlackList();
                            }
                        }

                    }
                }).show();
                break;
            case R.id.ll_patient_allergic_history:
                Intent intent = new Intent(PatientInfoActivity.this, AllergicActivity.class);
                intent.putExtra("patient_id",patientDetail.getPatientId());
                // The allergy screen answers with result code 1, not RESULT_OK, and
                // onActivityResult checks for exactly that.
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A Group chosen in MoveGroupActivity is applied through the same server update as the
        // blacklist toggle.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Group group = (Group) data.getSerializableExtra("group");
            modifyGroup(group);
        }
        if (requestCode == 2 && resultCode == 1) {
            if(data.hasExtra("allergic")){
                // Only the exact text "无" shows "无". Any other returned text, such as a list of
                // allergens, shows "有".
                if (!"无".equals(data.getStringExtra("allergic"))) {
                    tv_allergic_history.setText("有");
                }else{
                    tv_allergic_history.setText("无");
                }
            }
        }
    }

    private void setPatientInfo() {
        if (patientDetail != null) {
            // The title becomes the patient's name followed by "的详细信息".
            setTopTxt(patientDetail.getPatientName() + "的详细信息");
            tv_group.setText(patientDetail.getGroupName());
            tv_name.setText(patientDetail.getPatientName());
            tv_gender.setText(StringUtils.getSex(patientDetail.getSex()));
            tv_birthday.setText(patientDetail.getBirthday());
            // Area code and number are joined with one space, so an area code "86" and number
            // "123" give "86 123".
            tv_phone.setText(patientDetail.getAreaCode() + " " + patientDetail.getPhoneNo());
            tv_address.setText(patientDetail.getAddress());
            tv_id_card.setText(patientDetail.getCertificateId());
            tv_heath_insurance_id.setText(patientDetail.getMedicareCard());
            tv_social_insurance_id.setText(patientDetail.getSocialCard());
            // Only the string "1" counts as having an allergy history; "0", null or any other
            // value shows "无".
            tv_allergic_history.setText("1".equals(patientDetail.getHasAllergicHistory()) ? "有" : "无");
        }
    }

    private void moveToDefaultList() {

        // Group ids are looked up by name among the locally stored groups, so the move only
        // happens when a group named "未分组" exists there.
        List<Group> groups = PatientDao.getGroups(PatientInfoActivity.this);

        for (Group tmpGroup : groups) {
            if ("未分组".equals(tmpGroup.getGroupName())) {
                modifyGroup(tmpGroup);
                break;
            }
        }
        // Posted right after the request is started, whatever its outcome; modifyGroup posts the
        // same event again when the server confirms.
        EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
    }

    private void moveToBlackList() {
        List<Group> groups = PatientDao.getGroups(PatientInfoActivity.this);
        for (Group tmpGroup : groups) {
            if ("黑名单".equals(tmpGroup.getGroupName())) {
                modifyGroup(tmpGroup);
                break;
            }
        }
        EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
    }

    private void modifyGroup(final Group group) {

        // The local patient and label change only in onMsgSuccess. On failure they keep the old
        // group, and the wait dialog is closed in onFinish either way.
        PatientTask.editPatientToGroup(group.getGroupId(), patientDetail.getPatientId(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object obj) {
                super.onMsgSuccess(obj);
                // Both id and name are updated, because the next sheet chooses its toggle label
                // from the name and the picker is seeded with the id.
                patientDetail.setGroupId(group.getGroupId());
                patientDetail.setGroupName(group.getGroupName());
                tv_group.setText(group.getGroupName());
                showToast("修改成功");
                // Tells other screens listening for this event, such as the patient list, to
                // reload after the group change.
                EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish.
                showWaitDialog("正在提交修改");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

}
