/*
 * Shows and saves the diagnosis and doctor's advice for a video appointment. initData fills both
 * fields from the detail bean in the intent and makes them read-only when its advice source is
 * "2". Otherwise the submit button checks that both trimmed fields are non-blank, sends them to
 * VideoTask with source "2", and on success locks the fields the same way.
 */
package com.lorvito.doctor.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoRecordDetailBean;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class VideoRecordDetailResultlActivity extends BaseTitleActivity {

    protected Button btnSubmit;
    protected EditText etDiagnose;
    protected EditText etAdvice;
    private VideoRecordDetailBean detailBean;
    protected View line;

    public static void start(Activity context, VideoRecordDetailBean detailBean) {
        Intent intent = new Intent(context, VideoRecordDetailResultlActivity.class);
        intent.putExtra("VideoRecordDetailBean", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clinic_video_result);
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        etDiagnose = (EditText) findViewById(R.id.et_diagnose);
        etAdvice = (EditText) findViewById(R.id.et_advice);
        line = findViewById(R.id.line);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("问诊结论");
        detailBean = (VideoRecordDetailBean) getIntent().getSerializableExtra("VideoRecordDetailBean");

        etDiagnose.setText(detailBean.getDiagnose());
        etAdvice.setText(detailBean.getDoctorAdvice());

        // Locking means disabled fields with a transparent background, the line shown and the
        // submit button hidden. The same steps run after a successful save, so the two paths must
        // be changed together.
        if ("2".equals(detailBean.getDiagnoseAdviceSource())) { //医生已填写
            etDiagnose.setEnabled(false);
            etAdvice.setEnabled(false);
            etDiagnose.setBackgroundColor(getResources().getColor(R.color.trans));
            etAdvice.setBackgroundColor(getResources().getColor(R.color.trans));
            line.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) { //提交诊断与医嘱
            submit();
        }
    }

    private void submit() {
        String diagnose = etDiagnose.getText().toString().trim();
        String advice = etAdvice.getText().toString().trim();
        // The diagnosis is checked before the advice, so with both blank only the diagnosis prompt
        // is shown. Whitespace-only input is trimmed to empty before the check.
        if (StringUtils.isBlank(diagnose)) {
            PopupUtil.toast("请输入诊断");
            return;
        } else if (StringUtils.isBlank(advice)) {
            PopupUtil.toast("请输入医嘱");
            return;
        }
        // Sends the trimmed texts with source "2", the same value initData checks to open the
        // screen read-only.
        VideoTask.saveDiagnoseAndAdvice(detailBean.getAppointmentId(), "2", diagnose, advice, new ApiCallBack2() {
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
                PopupUtil.toast("保存成功");
                // Disabling the fields and hiding the button stops the saved text from being
                // edited or submitted again from this screen.
                etDiagnose.setEnabled(false);
                etAdvice.setEnabled(false);
                etDiagnose.setBackgroundColor(getResources().getColor(R.color.trans));
                etAdvice.setBackgroundColor(getResources().getColor(R.color.trans));
                line.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
            }
        });
    }
}
