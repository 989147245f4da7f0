/*
 * Shows a patient's latest blood sugar, blood pressure and weight readings and opens the matching
 * record screens. onCreate hands the "mainUserId" extra to ComponentDao. onResume then reloads the
 * readings through HdcMainTask each time the screen comes back to the foreground. Each row's click
 * handler uses its TextView's text to decide whether there is a reading to open.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 患者健康档案
 */

public class HealthArchivesActivity extends BaseTitleActivity {

    private TextView tv_xyh_record;
    private TextView tv_xyl_record;
    private TextView tv_xt_record;
    private TextView tv_weight_record;
    private LinearLayout ll_mXTRecord;
    private LinearLayout ll_mXYRecord;
    private LinearLayout ll_mWeightRecord;
    private Context mContext;
    private String mainUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_archives);
        mainUserId = getIntent().getStringExtra("mainUserId");
        // This runs in onCreate, before onResume makes the first getHealthyData call, so the id is
        // set before the query starts. If the extra is missing, getStringExtra gives null and that
        // is what gets passed.
        ComponentDao.setIxdavexId(mainUserId);
    }

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        setTopTxt("健康档案");
        tv_xyh_record = (TextView) findViewById(R.id.tv_xyh_record);
        tv_xyl_record = (TextView) findViewById(R.id.tv_xyl_record);
        tv_xt_record = (TextView) findViewById(R.id.tv_xt_record);
        tv_weight_record = (TextView) findViewById(R.id.tv_weight_record);
        ll_mXTRecord = (LinearLayout) findViewById(R.id.ll_mXTRecord);
        ll_mXYRecord = (LinearLayout) findViewById(R.id.ll_mXYRecord);
        ll_mWeightRecord = (LinearLayout) findViewById(R.id.ll_mWeightRecord);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_mXTRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row opens the record screen only once its TextView shows something other
                // than "-". getHealthyData replaces that text only when a reading has a monitor
                // time.
                if (!"-".equals(tv_xt_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAndIsInput(HealthArchivesActivity.this, ComponentHdcApi.BS_RECORD_TYPE,
                            ComponentHdcApi.BS_RECORD_INPUT_TYPE);
                }
            }
        });
        ll_mXYRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either pressure value being set is enough. getHealthyData writes both in the
                // same block, so they normally change together.
                if (!"-".equals(tv_xyh_record.getText().toString()) || !"-".equals(tv_xyl_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAndIsInput(HealthArchivesActivity.this, ComponentHdcApi.BP_RECORD_TYPE,
                            ComponentHdcApi.BP_RECORD_INPUT_TYPE);
                }
            }
        });
        ll_mWeightRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"-".equals(tv_weight_record.getText().toString())) {
                    ComponentHdcApi.LoadUIAndIsInput(HealthArchivesActivity.this, ComponentHdcApi.W_RECORD_TYPE,
                            ComponentHdcApi.W_RECORD_INPUT_TYPE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置界面上的值
        getHealthyData();

    }

    /**
     * Readings arrive through a callback. Each of the three blocks updates its TextViews only when
     * that reading's monitor time is non-blank; otherwise the earlier text stays. Because this is
     * called from onResume, the values refresh after the user returns from a record screen.
     */
    public void getHealthyData(){
        HdcMainTask.queryHealthDataBean(new ApiCallBack2<QueryHealthDataBean>() {
            @Override
            public void onMsgSuccess(QueryHealthDataBean data) {
                super.onMsgSuccess(data);
                if (data != null) {
                    if (StringUtils.isNotBlank(data.getMesBloodSugarData().getMonitor_datetime())) {
                        tv_xt_record.setText(data.getMesBloodSugarData().getBlood_sugar());
                    }
                    if (StringUtils.isNotBlank(data.getMesBloodPressureData().getMonitor_datetime())) {
                        // Both pressures are cut with an end index two less than the string
                        // length. For example, a 6-character value is passed as getSubString(0, 4,
                        // value). The diastolic value on the next line is trimmed the same way.
                        tv_xyh_record.setText(StringUtils.getSubString(0, data.getMesBloodPressureData().getSystolic_pressure().length() - 2, data.getMesBloodPressureData().getSystolic_pressure()));
                        tv_xyl_record.setText(StringUtils.getSubString(0, data.getMesBloodPressureData().getDiastolic_pressure().length() - 2, data.getMesBloodPressureData().getDiastolic_pressure()));
                    }
                    if (StringUtils.isNotBlank(data.getMesWeightData().getMonitor_datetime())) {
                        tv_weight_record.setText(data.getMesWeightData().getWeight());
                    }
                }
            }
        });
    }



}
