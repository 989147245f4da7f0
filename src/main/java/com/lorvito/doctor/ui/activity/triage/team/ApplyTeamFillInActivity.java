/*
 * Collects a reason for joining a team and submits it. The team comes from the TeamBeanForApply
 * extra read in initData. The save button rejects a blank reason; otherwise save sends the team id
 * and the trimmed reason through TeamTask. On success it posts RefreshTeamApplyEvent(true) so
 * ApplyTeamActivity reloads, then closes.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamBeanForApply;
import com.lorvito.doctor.eventbus.RefreshTeamApplyEvent;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请加入团队填写理由界面
 */
public class ApplyTeamFillInActivity extends BaseTitleActivity {


    EditText edt_fill_reason;
    Button btn_save;
    TeamBeanForApply teamBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_apply_team_reason);
        setTopTxt("申请加入团队");
    }

    @Override
    public void initView() {
        super.initView();
        edt_fill_reason = (EditText) findViewById(R.id.edt_fill_reason);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank reason stops here with a toast, and no request is sent.
                if (StringUtils.isBlank(edt_fill_reason.getText().toString())) {
                    showToast("请输入申请理由");
                    return;
                }
                save();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        teamBean = (TeamBeanForApply) getIntent().getSerializableExtra("TeamBeanForApply");
    }

    private void save() {
        // teamBean is set in initData, so the extra must be present before save runs. The reason
        // is trimmed only here, after the blank check on the raw text.
        TeamTask.ApplyJoinInConDoctorTeam(teamBean.getConsultation_doctor_team_id(), edt_fill_reason.getText().toString().trim(), new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                // The event is posted before finish so the registered team list reloads while this
                // screen closes. Only the success path posts or finishes, so after a failure the
                // screen stays open with the typed reason.
                EventBus.getDefault().post((new RefreshTeamApplyEvent(true)));
                finish();
            }
        });
    }

}
