/*
 * Lets the doctor enter a diagnosis and medical advice for one video clinic appointment and save
 * them to the server. The appointment bean comes in through the newInstance arguments and is read
 * back in initData. The submit button, wired in initListener, calls submit, which checks the two
 * fields and sends them through VideoTask. A wait dialog stays open while the request runs.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * @Desc 诊断与医嘱
 */
public class VideoClinicVideoResultFragment extends BaseFragment {
    private VideoClinicDetailBean detailBean;

    protected EditText etDiagnose;
    protected EditText etAdvice;
    protected Button btnSubmit;

    public static VideoClinicVideoResultFragment newInstance(VideoClinicDetailBean detailBean) {
        VideoClinicVideoResultFragment fragment = new VideoClinicVideoResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView(View rootView) {
        super.initView(rootView);
        this.etDiagnose = (EditText) rootView.findViewById(R.id.et_diagnose);
        this.etAdvice = (EditText) rootView.findViewById(R.id.et_advice);
        this.btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
    }

    public void initListener() {
        super.initListener();
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submit();
            }
        });
    }

    public void initData() {
        super.initData();
        detailBean = (VideoClinicDetailBean) getArguments().getSerializable("detailBean");
    }

    private void submit() {
        String diagnose = etDiagnose.getText().toString().trim();
        String advice = etAdvice.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as blank. Saving is
        // refused only when both fields are blank, so either one alone is enough.
        if (StringUtils.isBlank(diagnose) && StringUtils.isBlank(advice)) {
            PopupUtil.toast("请输入诊断或医嘱");
            return;
        }
        // Uses the appointment id of the bean read in initData, so initData must have run before
        // the button is pressed. The "1" is passed along unchanged.
        VideoTask.saveDiagnoseAndAdvice(detailBean.getAppointmentId(), "1", diagnose, advice, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("保存成功");
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish bracket the request: the dialog opened here is closed in
                // onFinish below.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.fragment_video_clinic_video_result;
    }
}
