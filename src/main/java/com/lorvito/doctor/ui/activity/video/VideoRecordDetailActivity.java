/*
 * Shows one video appointment's record. The appointment id from the launching intent is sent to
 * VideoTask. The returned detail bean fills the patient header, the booked and actual time ranges
 * and the fee, and it is kept for the click handlers. Clicks on the material, record and result
 * rows open child screens that receive that bean through their intent, and the add button opens
 * patient registration. A video_record_detail refresh event received through EventBus re-runs the
 * same request, so the screen stays registered from initData until onDestroy.
 */
package com.lorvito.doctor.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoRecordDetailBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.ui.activity.patient.AddPatientStep2Activity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoRecordDetailActivity extends BaseTitleActivity {

    protected CircularImage ivHead;
    protected TextView tvPatientName;
    protected TextView tvPatientInfo;
    protected Button btnAddPatient;
    protected TextView tvTimeYuyue; //预约时间
    protected TextView tvTimeShiji; //实际时间
    protected TextView tvFee;
    protected TextView tvMaterial;
    protected TextView tvRecord;
    protected TextView tvResult;
    private VideoRecordDetailBean detailBean;
    private String appointmentId;

    /**
     * Puts the appointment id under the "appointmentId" extra, the key initData reads back before
     * the first load.
     */
    public static void start(Activity context, String appointmentId) {
        Intent intent = new Intent(context, VideoRecordDetailActivity.class);
        intent.putExtra("appointmentId", appointmentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record_detail);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown to pair with the register call in initData,
        // so no refresh event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        ivHead = (CircularImage) findViewById(R.id.iv_head);
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patientInfo);
        btnAddPatient = (Button) findViewById(R.id.btn_addPatient);
        // The button and the three rows share this activity as their listener, and onClick tells
        // them apart by view id.
        btnAddPatient.setOnClickListener(this);
        tvTimeYuyue = (TextView) findViewById(R.id.tv_time_yuyue);
        tvTimeShiji = (TextView) findViewById(R.id.tv_time_shiji);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvMaterial = (TextView) findViewById(R.id.tv_material);
        tvMaterial.setOnClickListener(this);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvResult.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("视频详情");
        // Registration happens here, before the first load, so a refresh event posted later
        // re-runs getData; onDestroy undoes it.
        EventBus.getDefault().register(this);
        appointmentId = getIntent().getStringExtra("appointmentId");
        getData();
    }

    @Override
    public void onClick(View v) {
        // Until a detail response has been stored, every click is ignored, because each target
        // screen needs data from detailBean.
        if (detailBean == null) {
            return;
        }
        if (v.getId() == R.id.btn_addPatient) { //添加会员
            // Pre-fills patient registration with the area code and phone number from the loaded
            // detail.
            AddPatientStep2Activity.start(this, detailBean.getAreaCode(), detailBean.getPhoneNo(), "c");
        } else if (v.getId() == R.id.tv_material) {
            // Each child receives the bean serialized into its intent, so it shows the detail as
            // it was at this click; a later refresh here does not change a screen that is already
            // open.
            VideoRecordDetailMaterialActivity.start(this, detailBean);
        } else if (v.getId() == R.id.tv_record) {
            VideoRecordDetailRecordActivity.start(this, detailBean);
        } else if (v.getId() == R.id.tv_result) {
            VideoRecordDetailResultlActivity.start(this, detailBean);
        }
    }

    /**
     * Fetches the detail for appointmentId, with a wait dialog shown from onStart to onFinish.
     * Only onMsgSuccess writes detailBean and the views, so after any other outcome the previous
     * data stays on screen.
     */
    private void getData() {
        VideoTask.getViewAppointmentDetail(appointmentId, new ApiCallBack2<VideoRecordDetailBean>() {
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
            public void onMsgSuccess(VideoRecordDetailBean data) {
                super.onMsgSuccess(data);
                detailBean = data;
                tvMaterial.setOnClickListener(VideoRecordDetailActivity.this);
                HeadImageUtil.showPatient(ivHead, data.getPatientHeadPic(), data.getPatientSex());
                tvPatientName.setText(data.getPatientName());
                // Joins the sex text and the age computed from the birthday string with a
                // full-width space, then appends 岁.
                tvPatientInfo.setText(StringUtils.getSex(data.getPatientSex()) + "　" + AgeUtils.getAgeByStrBirthday(data.getBirthdayS()) + "岁");
                // Both time rows are the begin and end strings joined by ~, shown exactly as the
                // response gives them.
                tvTimeYuyue.setText(data.getSlotBeginDate() + "~" + data.getSlotEndDate());
                tvTimeShiji.setText(data.getSlotBeginDateActual() + "~" + data.getSlotEndDateActual());
                tvFee.setText(StringUtils.getMoneyType(data.getDiagnoseFee()));
                // A friend status of "2" hides the add button; any other value, null included,
                // shows it, because the constant is on the left of equals.
                if ("2".equals(data.getFriendStatus())) { //已添加
                    btnAddPatient.setVisibility(View.GONE);
                } else {
                    btnAddPatient.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshTypeEvent refreshTypeEvent) {
        // Other refresh types are ignored, so only video_record_detail events cause a reload.
        if (refreshTypeEvent.getEventRefreshTypeEmum() == EventRefreshTypeEmum.video_record_detail) { //刷新数据
            getData();
        }
    }
}
