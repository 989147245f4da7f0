/*
 * initData fetches the renewal request by its id, keeps the whole response in rePrescriptionInfo,
 * fills patient, diagnosis and drug list from the earlier prescription and the store name from the
 * cprescription part, then reveals the bottom buttons. onClick ignores both buttons until that
 * response has arrived. Renewing hands the id and the full response to KaiChufangActivity and
 * closes this screen; refusing sends the request id with the prescription id, then marks the
 * status refused, hides the buttons and posts a record-list refresh tagged "xufang".
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChufangInfoDrugAdapter;
import com.lorvito.doctor.bean.Cprescription;
import com.lorvito.doctor.bean.PrescriptionInfo;
import com.lorvito.doctor.bean.RePrescriptionInfo;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.PrescriptionTask;

import org.greenrobot.eventbus.EventBus;

/**
 * A patient's request to renew a prescription (extra "represcription_id"): the earlier
 * prescription with its drugs; the doctor renews it (the prescription screen opens prefilled) or
 * refuses it.
 */
public class XufangInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView tvPatientName, tvDiagnosis, tvStoreName, tvStatus;
    /**
     * Revealed only after a successful load and hidden again after a refusal, so the actions are
     * unavailable before data exists and after refusing.
     */
    private View llBottom;
    private ChufangInfoDrugAdapter drugAdapter;
    private String represcription_id;
    /**
     * Null until the fetch succeeds; it both gates onClick and is the payload forwarded when
     * renewing.
     */
    private RePrescriptionInfo rePrescriptionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xufang_info);
        setTopTxt("续方详情");
    }

    @Override
    public void initView() {
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tvStoreName = (TextView) findViewById(R.id.tv_storeName);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        llBottom = findViewById(R.id.ll_bottom);
        NoScrollListView lvDrugList = (NoScrollListView) findViewById(R.id.lv_drugList);
        drugAdapter = new ChufangInfoDrugAdapter(this);
        lvDrugList.setAdapter(drugAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_xufang).setOnClickListener(this);
    }

    @Override
    public void initData() {
        represcription_id = getIntent().getStringExtra("represcription_id");
        PrescriptionTask.getConPrescriptionInfo(represcription_id, new ApiCallBack2<RePrescriptionInfo>() {
            @Override
            public void onMsgSuccess(RePrescriptionInfo info) {
                super.onMsgSuccess(info);
                rePrescriptionInfo = info;
                PrescriptionInfo prescription = info.getPrescription();
                Cprescription cprescription = info.getCprescription();
                // Either part of the response may be absent; each is checked separately so a
                // partial response still fills what it can.
                if (prescription != null) {
                    tvPatientName.setText(StringUtils.nullStrToEmpty(prescription.getPatient_name()));
                    tvDiagnosis.setText(StringUtils.nullStrToEmpty(prescription.getDisease_name_cn()));
                    // The adapter is cleared only when a drug list is present, so a response
                    // without one leaves the list as it was.
                    if (prescription.getDetail() != null) {
                        drugAdapter.clear();
                        drugAdapter.addAll(prescription.getDetail());
                    }
                }
                if (cprescription != null) {
                    tvStoreName.setText(StringUtils.nullStrToEmpty(cprescription.getDrugstore_name()));
                }
                // Shown even when both parts were null, because rePrescriptionInfo was already set
                // above.
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps before the response arrives, or after a failed fetch, do nothing.
        if (rePrescriptionInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_xufang:
                // The whole response is passed as an extra, so the prescription screen receives
                // the earlier prescription along with the request id.
                startActivity(new Intent(this, KaiChufangActivity.class)
                        .putExtra("represcription_id", represcription_id)
                        .putExtra("represcription", rePrescriptionInfo));
                // This screen finishes at once, so the rest of the renewal is handled entirely by
                // the prescription screen.
                finish();
                break;
            case R.id.btn_refuse:
                // The prescription id comes from the cprescription part and is sent as null when
                // that part is missing.
                String prescriptionId = rePrescriptionInfo.getCprescription() != null ? rePrescriptionInfo.getCprescription().getPrescription_id() : null;
                PrescriptionTask.refuseRePrescriptionApply(represcription_id, prescriptionId, new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        // Status is set locally instead of reloading, and hiding the buttons keeps
                        // the refusal from being sent twice from here.
                        tvStatus.setText("已拒绝");
                        llBottom.setVisibility(View.GONE);
                        EventBus.getDefault().post(new RefreshPatientRecordListEvent("xufang"));
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
