/*
 * initData reads the prescription id and calls getData, which fetches the prescription and fills
 * the header fields and the item list. The void button sends the void status for the same id; on
 * success it posts a record-list refresh tagged "jianyan" and calls getData again, so the
 * displayed status comes from the server instead of being set locally. A failure of either request
 * only shows the returned message as a toast.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TestingInfoGoosAdapter;
import com.lorvito.doctor.bean.TestingPrescriptionInfoBean;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.TestingTask;

import org.greenrobot.eventbus.EventBus;

/**
 * A lab-test prescription (extra "prescriptionId"): patient, diagnosis, date, status and its test
 * items with their reports; the doctor may void it.
 */
public class TestingInfoActivity extends BaseTitleActivity {

    /** Order status sent when the doctor voids the prescription. */
    private static final String STATUS_VOID = "3";

    private TextView tvPatientName, tvDiagnosis, tvDate, tvStatus;
    private View btnVoid;
    private TestingInfoGoosAdapter adapter;
    /**
     * Set in initData and reused by each later request, including the void request when the button
     * is tapped.
     */
    private String prescriptionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_info);
        setTopTxt("检验单详情");
    }

    @Override
    public void initView() {
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        btnVoid = findViewById(R.id.btn_void);
        // Created once and refilled by every load, including the reload after voiding.
        adapter = new TestingInfoGoosAdapter(this);
        ((NoScrollListView) findViewById(R.id.lv_goods)).setAdapter(adapter);
    }

    @Override
    public void initListener() {
        btnVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voids by sending STATUS_VOID for the current id; the screen is not edited
                // locally but reloaded from the server on success.
                TestingTask.changeTestingPrescriptionStatus(prescriptionId, STATUS_VOID, new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        // The "jianyan" message travels in the event; the renewal screen uses
                        // "xufang" for its own changes.
                        EventBus.getDefault().post(new RefreshPatientRecordListEvent("jianyan"));
                        getData();
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        prescriptionId = getIntent().getStringExtra("prescriptionId");
        getData();
    }

    private void getData() {
        TestingTask.getTestingPrescription(prescriptionId, new ApiCallBack2<TestingPrescriptionInfoBean>() {
            @Override
            public void onMsgSuccess(TestingPrescriptionInfoBean bean) {
                super.onMsgSuccess(bean);
                tvPatientName.setText(StringUtils.nullStrToEmpty(bean.getPatientName()));
                tvDiagnosis.setText(StringUtils.nullStrToEmpty(bean.getDiagnosis()));
                tvDate.setText(StringUtils.nullStrToEmpty(bean.getOrderDate()));
                tvStatus.setText(StringUtils.nullStrToEmpty(bean.getOrderStatusCN()));
                // Cleared before adding so a reload replaces the items instead of appending them
                // again; a null item list leaves the view empty.
                adapter.clear();
                if (bean.getTestingItemAndReportList() != null) {
                    adapter.addAll(bean.getTestingItemAndReportList());
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                showToast(msg);
            }
        });
    }
}
