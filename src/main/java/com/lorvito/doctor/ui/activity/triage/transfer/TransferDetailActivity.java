/*
 * Shows one transfer request passed in the launching Intent and lets the user act on it. initData
 * reads the TransferBean.TransferInfo extra "DetailBean", and setData fills the views that
 * initView looked up, so initView must run first. The bottom bar holds the refuse, guide and
 * submit buttons. Refusing sends audit code "3" straight away. Guiding first opens
 * CureGuideActivity to get a text, and onActivityResult then sends it as code "2". Submitting
 * opens NewTransferExplainActivity. A successful audit posts a RefreshTransferEvent, adds an
 * assistant log when RightUtil.isAssistant() is true, and closes the screen.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.TransferBean;
import com.lorvito.doctor.eventbus.RefreshTransferEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.TransferTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转诊详情
 */
public class TransferDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    protected LinearLayout ll_submit, ll_guide, ll_refuse;
    protected CircularImage ivPatientHead, ivDoctorHead;
    protected TextView tvPatientName, tvPatientInfo, tvDoctorTitle, tvDoctorName, tvDoctorInfo, tvPurpose, tv_transfer_date;
    protected NoScrollGridView gvImage;
    protected LinearLayout bottom;
    /**
     * Holds the audit result block; setData hides it while receive_advice is "0".
     */
    private LinearLayout ll_info_hide;
    private LinearLayout ll_interview_date;
    private LinearLayout ll_transfer_description;
    // 头像图片设置
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Transfer shown on this screen, taken from the "DetailBean" extra in initData; every click
     * handler and audit call reads it, so it must be set before the user can act.
     */
    private TransferBean.TransferInfo detailBean;

    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy only when it
     * still points to this instance, so a newer instance's reference survives an older one's
     * destruction.
     */
    public static Activity mActivity;
    private TextView tv_check_status;
    private TextView tv_interview_date;
    private TextView tv_description_title;
    private TextView tv_transfer_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        setTopTxt("转诊详情");
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        mActivity = this;
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);

        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);

        ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);
        ll_refuse.setOnClickListener(this);

        ivPatientHead = (CircularImage) findViewById(R.id.iv_patient_head);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tv_transfer_date = (TextView) findViewById(R.id.tv_transfer_date);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patient_info);
        tvDoctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        ivDoctorHead = (CircularImage) findViewById(R.id.iv_doctor_head);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorInfo = (TextView) findViewById(R.id.tv_doctor_info);
        tvPurpose = (TextView) findViewById(R.id.tv_purpose);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);
        // Hidden by default; setData shows it only for a transfer of type 1 whose advice is still
        // "0".
        bottom.setVisibility(View.GONE);

        ll_info_hide = (LinearLayout) findViewById(R.id.ll_info_hide);

        ll_interview_date = (LinearLayout) findViewById(R.id.ll_interview_date);
        ll_transfer_description = (LinearLayout) findViewById(R.id.ll_transfer_description);

        tv_check_status = (TextView) findViewById(R.id.tv_check_status);
        tv_interview_date = (TextView) findViewById(R.id.tv_interview_date);
        tv_description_title = (TextView) findViewById(R.id.tv_description_title);
        tv_transfer_description = (TextView) findViewById(R.id.tv_transfer_description);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_refuse) {
            refuse();
        } else if (v.getId() == R.id.ll_submit) {
            // Name handed to the next screen: the bean's doctor for type 1, the logged-in doctor
            // from UserDao for type 2, and empty for any other type.
            String other_name = "";
            if (detailBean.getTransfer_type() == 1) {
                other_name = detailBean.getDoctor_name();
            } else if (detailBean.getTransfer_type() == 2) {
                other_name = UserDao.getDoctorName();
            }
            NewTransferExplainActivity.start(TransferDetailActivity.this, detailBean.getTransfer_id(), other_name);
        } else if (v.getId() == R.id.ll_guide) {
            Intent intent = new Intent(this, CureGuideActivity.class);
            // Request code 110 is matched in onActivityResult, which sends the returned guidance
            // text as audit code "2".
            startActivityForResult(intent, 110);
        }
    }

    @Override
    public void initData() {
        super.initData();
        imageLoader = ImageLoader.getInstance();
        // Used only for the doctor avatar: the default head drawable shows while loading, for an
        // empty URI and on failure; RGB_565 uses two bytes per pixel, half of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient_head_men)
                .showImageForEmptyUri(R.drawable.default_patient_head_men)
                .showImageOnFail(R.drawable.default_patient_head_men).cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The cast expects the caller to have put a TransferBean.TransferInfo under "DetailBean";
        // setData dereferences it at once.
        detailBean = (TransferBean.TransferInfo) getIntent().getSerializableExtra("DetailBean");
        setData();
    }

    private void setData() {
        // The action bar appears only when both conditions hold. For example, type 1 with advice
        // "0" shows it, while type 2 with advice "0" keeps it hidden.
        if (detailBean.getTransfer_type() == 1) {
            if ("0".equals(detailBean.getReceive_advice())) {
                bottom.setVisibility(View.VISIBLE);
            }
        }

        tv_transfer_date.setText(detailBean.getRequest_date());


        // receive_advice picks the status view. "0" hides the result block. "1" shows a green
        // agree label with the interview date and memo. "2" shows a blue treatment guidance label
        // with the memo but no date row. "3" shows a red not-handled label with neither row. Any
        // other value leaves the layout defaults.
        if ("0".equals(detailBean.getReceive_advice())) {
            ll_info_hide.setVisibility(View.GONE);// 隐藏状态
        } else if ("1".equals(detailBean.getReceive_advice())) {
            // 同意
            tv_check_status.setText("同意");
            tv_check_status.setTextColor(getResources().getColor(R.color.status_green_txt));
            tv_check_status.setBackgroundColor(getResources().getColor(R.color.status_green_bg));
            tv_interview_date.setText(detailBean.getInterview_date());
            tv_transfer_description.setText(detailBean.getInterview_memo());
        } else if ("2".equals(detailBean.getReceive_advice())) {
            // 治疗指导
            tv_check_status.setText("治疗指导");
            tv_check_status.setTextColor(getResources().getColor(R.color.status_blue_txt));
            tv_check_status.setBackgroundColor(getResources().getColor(R.color.status_blue_bg));
            // Guidance carries no interview date, so only the description row stays, retitled to
            // match the status.
            ll_interview_date.setVisibility(View.GONE);
            tv_description_title.setText("治疗指导");
            tv_transfer_description.setText(detailBean.getInterview_memo());
        } else if ("3".equals(detailBean.getReceive_advice())) {
            // 不予处理
            tv_check_status.setText("不予处理");
            tv_check_status.setTextColor(getResources().getColor(R.color.status_red_txt));
            tv_check_status.setBackgroundColor(getResources().getColor(R.color.status_red_bg));
            ll_interview_date.setVisibility(View.GONE);
            ll_transfer_description.setVisibility(View.GONE);
        }

        tvPurpose.setText(detailBean.getDescription());
        HeadImageUtil.showPatient(ivPatientHead, detailBean.getPatient_head_url(), detailBean.getPatient_sex());
        tvPatientName.setText(detailBean.getPatient_name());
        tvPatientInfo.setText(detailBean.getPatient_sex() + "  " + detailBean.getPatient_age());

        // Both branches fill the same fields from the bean; only the row title differs, receiving
        // doctor for type 2 and referring doctor for every other type.
        if (detailBean.getTransfer_type() == 2) {
            tvDoctorTitle.setText("接诊医生");
            tvDoctorName.setText(detailBean.getDoctor_name());
            tvDoctorInfo.setText(detailBean.getHosp_name() + "  " + detailBean.getDepartment_name());
            // Loads the avatar only for a non-blank URL; otherwise the view keeps its layout
            // image.
            if (StringUtils.isNotBlank(detailBean.getDoctor_head_url()))
                imageLoader.displayImage(detailBean.getDoctor_head_url(), ivDoctorHead, options);
        } else {
            tvDoctorTitle.setText("转诊医生");
            tvDoctorName.setText(detailBean.getDoctor_name());
            tvDoctorInfo.setText(detailBean.getHosp_name() + "  " + detailBean.getDepartment_name());
            if (StringUtils.isNotBlank(detailBean.getDoctor_head_url()))
                imageLoader.displayImage(detailBean.getDoctor_head_url(), ivDoctorHead, options);
        }

        // Picture URLs are copied into a fresh list for the adapter; getPic_list() must not be
        // null, or the loop throws.
        AddPictureAdapter adapter = new AddPictureAdapter(this, null, false, null, 10);
        List<String> pictureList = new ArrayList<>();
        for (String url : detailBean.getPic_list()) {
            pictureList.add(url);
        }
        adapter.addList(pictureList);
        gvImage.setAdapter(adapter);
    }

    /**
     * Sends audit code "3" for this transfer under the triage doctor ID with both text fields
     * empty; the wait dialog spans the request from onStart to onFinish.
     */
    private void refuse() {
        TransferTask.auditTransfer(UserDao.getTriageDoctorID(),
                "3", detailBean.getTransfer_id(), "", "", new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        // Posted before finish() so that subscribers to RefreshTransferEvent can
                        // reload their transfer data.
                        EventBus.getDefault().post(new RefreshTransferEvent(true));
                        // Assistants also record who refused whose request; the bare callback
                        // ignores the log call's outcome.
                        if (RightUtil.isAssistant()) {
                            PrescriptionTask.addAssistantOperateLog(
                                    String.format("%s 拒绝了医生%s的转诊申请", UserDao.getOperatorName(), detailBean.getDoctor_name()),
                                    new ApiCallBack2<>());
                        }
                        finish();
                    }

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
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed return from CureGuideActivity, so a cancel leaves the transfer
        // untouched; the guidance text comes back under "content".
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            String guideCon = data.getStringExtra("content");
            // Same audit call as refuse, but with code "2" and the guidance text in the last text
            // field, then the same refresh, log and finish steps.
            TransferTask.auditTransfer(UserDao.getTriageDoctorID(),
                    "2", detailBean.getTransfer_id(), "", guideCon, new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object o) {
                            super.onMsgSuccess(o);
                            EventBus.getDefault().post(new RefreshTransferEvent(true));
                            if (RightUtil.isAssistant()) {
                                PrescriptionTask.addAssistantOperateLog(
                                        String.format("%s 对医生%s的转诊申请给出了治疗指导", UserDao.getOperatorName(), detailBean.getDoctor_name()),
                                        new ApiCallBack2<>());
                            }
                            finish();
                        }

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
                    });
        }

    }
}
