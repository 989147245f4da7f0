/*
 * Shows the details of one prescription, looked up by the "prescription_id" intent extra, and lets
 * the user void it or call its drugstore. initData reads the id and starts getPrescription; the
 * success callback stores the result in prescriptionInfo and calls setPrescriptionData.
 * setPrescriptionData fills the status badge, patient line, drug grid, review block and doctor
 * signature, and starts a separate async chain that fills the allergy text. The void button and
 * the phone icon both read prescriptionInfo, and the void success handler also updates it, so
 * those actions depend on the fetch having succeeded.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.PrescriptionDrug;
import com.lorvito.doctor.bean.PrescriptionInfo;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.PermissionUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view fields are bound in initView. prescriptionInfo stays null until the detail request
 * succeeds, and the click handlers and permission callback dereference it without a check.
 */
public class TCMChufangInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    protected LinearLayout llBottom;
    protected TextView tvHospitalName;
    protected TextView tvStatus;
    protected TextView tvPatientName;
    protected TextView tvAllergic;
    protected TextView tvDisease;
    protected TextView tvDescribe;
    protected TextView tvStoreName;
    protected ImageView ivCallphone;
    protected TextView tvDrugNum;
    protected TextView tvTakenote;
    protected LinearLayout llDrugs;
    protected ImageView ivDoctorSign;
    protected LinearLayout llDoctorSign;
    protected TextView tvCheckStatus;
    protected TextView tvCheckDate;
    protected TextView tvCheckDoctorName;
    protected TextView tvCheckOpinion;
    protected LinearLayout llCheck;

    /**
     * Used only to load the doctor's signature image into ivDoctorSign, with the options built in
     * initData.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Comes from the intent extra "prescription_id" and is null when the caller did not put that
     * extra.
     */
    String prescription_id;
    /**
     * Set only by getPrescription's success callback. After that, the void flow updates its status
     * locally, and the call flow reads its drugstore phone number.
     */
    PrescriptionInfo prescriptionInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView's findViewById calls, or every lookup
        // returns null.
        setContentView(R.layout.activity_chufang_info_tcm);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospitalName);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvAllergic = (TextView) findViewById(R.id.tv_allergic);
        tvDisease = (TextView) findViewById(R.id.tv_disease);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        tvStoreName = (TextView) findViewById(R.id.tv_storeName);
        ivCallphone = (ImageView) findViewById(R.id.iv_callphone);
        tvDrugNum = (TextView) findViewById(R.id.tv_drugNum);
        tvTakenote = (TextView) findViewById(R.id.tv_takenote);
        llDrugs = (LinearLayout) findViewById(R.id.ll_drugs);
        ivDoctorSign = (ImageView) findViewById(R.id.iv_doctorSign);
        llDoctorSign = (LinearLayout) findViewById(R.id.ll_doctorSign);
        tvCheckStatus = (TextView) findViewById(R.id.tv_check_status);
        tvCheckDate = (TextView) findViewById(R.id.tv_check_date);
        tvCheckDoctorName = (TextView) findViewById(R.id.tv_check_doctorName);
        tvCheckOpinion = (TextView) findViewById(R.id.tv_check_opinion);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        // Starts hidden and is shown by setPrescriptionData only when the prescription carries a
        // non-blank drugstore phone number.
        ivCallphone.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // llBottom works as the void button. setPrescriptionData decides whether it is visible.
        llBottom.setOnClickListener(this);
        ivCallphone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The loading, empty-URI and failure states all show the same signature placeholder
        // drawable. RGB_565 uses 2 bytes per pixel instead of 4, so it drops alpha in exchange for
        // half the memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_qianming)            //加载图片时的图片
                .showImageForEmptyUri(R.drawable.ic_qianming)            //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.ic_qianming)                //加载失败时的图片
                .cacheInMemory(true)                    //启用内存缓存
                .cacheOnDisc(true)                        //启用外存缓存
                .considerExifParams(true)            //考虑图片的EXIF参数
                .bitmapConfig(Bitmap.Config.RGB_565)        //使用的图片解码类型
                .build();                                        //完成配置
        imageLoader = ImageLoader.getInstance();
        prescription_id = getIntent().getStringExtra("prescription_id");
        // The whole screen depends on this single request. Nothing is shown until its success
        // callback runs.
        getPrescription();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_callphone:
                // The call itself is placed only after the permission is granted, inside
                // mPermissionGrant's CODE_CALL_PHONE case.
                checkPermissions();
                break;
            case R.id.ll_bottom:
                // The dialog has one item, "确定", at index 0, and the cancel button is passed
                // separately, so only the confirm choice reaches the listener with position 0.
                MyAlertView myAlertView = new MyAlertView("提示", "确认作废吗?", "取消", new String[]{"确定"}, null, TCMChufangInfoActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Sends the "作废" status to the server for this prescription's id. The
                            // local UI changes only in onMsgSuccess.
                            PrescriptionTask.updatePrescriptionState(prescriptionInfo.getId(), "作废", new ApiCallBack2() {
                                @Override
                                public void onMsgSuccess(Object obj) {
                                    super.onMsgSuccess(obj);
                                    showToast("已作废");
                                    // Posts a refresh event tagged "chufang" so that any
                                    // subscriber showing the patient's record list can reload
                                    // after the status change.
                                    EventBus.getDefault().post(new RefreshPatientRecordListEvent("chufang"));
                                    // Hiding the button stops the same prescription from being
                                    // voided again from this screen.
                                    llBottom.setVisibility(View.GONE);
                                    // Updates the cached status and badge to match
                                    // setPrescriptionData's "作废" branch, so the screen reflects
                                    // the change without fetching the prescription again.
                                    prescriptionInfo.setStatus("作废");
                                    tvStatus.setText("已作废");
                                    tvStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
                                    tvStatus.setBackgroundResource(R.drawable.status_red_bg);
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // onStart and onFinish bracket the request, so the wait dialog
                                    // is shown while it runs and removed on both success and
                                    // failure.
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

                });
                myAlertView.show();
                break;
        }
    }

    /**
     * 获取处方详情
     */
    private void getPrescription() {
        PrescriptionTask.getPrescriptionInfo(prescription_id, new ApiCallBack2<PrescriptionInfo>() {
            @Override
            public void onMsgSuccess(PrescriptionInfo prescriptionInfo) {
                super.onMsgSuccess(prescriptionInfo);
                // The explicit outer-class qualifier is needed because the callback parameter has
                // the same name as the field.
                TCMChufangInfoActivity.this.prescriptionInfo = prescriptionInfo;
                setPrescriptionData();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取数据");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * 设置处方数据
     */
    private void setPrescriptionData() {
        // When the response body is null, nothing on the screen changes and the layout defaults
        // remain.
        if (prescriptionInfo != null) {
            // Starts the async allergy lookup first. It fills tvAllergic later, independently of
            // the rest of this method.
            getNewPatientId();
            // Only prescription type "75" hides the review block. For every other type, llCheck
            // keeps its layout visibility.
            if ("75".equals(prescriptionInfo.getPrescription_type().trim()))
                llCheck.setVisibility(View.GONE);
            tvHospitalName.setText(prescriptionInfo.getHosp_name() + "处方单");
            // "有效", "未取药" and "未选店" all map to the same orange pending badge. Any unknown status
            // falls through to the final branch and is shown as-is in yellow.
            if ("有效".equals(prescriptionInfo.getStatus()) || "未取药".equals(prescriptionInfo.getStatus()) || "未选店".equals(prescriptionInfo.getStatus())) {
                tvStatus.setText("待取药");
                tvStatus.setTextColor(getResources().getColor(R.color.status_orange_txt));
                tvStatus.setBackgroundResource(R.drawable.status_orange_bg);
            } else if ("作废".equals(prescriptionInfo.getStatus())) {
                tvStatus.setText("已作废");
                tvStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
                tvStatus.setBackgroundResource(R.drawable.status_red_bg);
            } else if ("失效".equals(prescriptionInfo.getStatus())) {
                tvStatus.setText("已失效");
                tvStatus.setTextColor(getResources().getColor(R.color.status_gray_txt));
                tvStatus.setBackgroundResource(R.drawable.status_gray_bg);
            } else if ("已取药".equals(prescriptionInfo.getStatus())) {
                tvStatus.setText("已取药");
                tvStatus.setTextColor(getResources().getColor(R.color.status_green_txt));
                tvStatus.setBackgroundResource(R.drawable.status_green_bg);
            } else {
                tvStatus.setText(prescriptionInfo.getStatus());
                tvStatus.setTextColor(getResources().getColor(R.color.status_yellow_txt));
                tvStatus.setBackgroundResource(R.drawable.status_yellow_bg);
            }
            // A non-blank order status overrides the badge chosen above. For example, status "有效"
            // with an order status "X" ends up showing "X" in yellow instead of orange "待取药".
            if (StringUtils.isNotBlank(prescriptionInfo.getOrder_status())) {
                tvStatus.setText(prescriptionInfo.getOrder_status());
                tvStatus.setTextColor(getResources().getColor(R.color.status_yellow_txt));
                tvStatus.setBackgroundResource(R.drawable.status_yellow_bg);
            }
            int age = AgeUtils.getAgeByStrBirthday(prescriptionInfo.getPatient_birthday());
            // Name, sex and age are joined by four spaces. A birthday that AgeUtils resolves to 35
            // gives "… 35岁" at the end.
            tvPatientName.setText(prescriptionInfo.getPatient_name() + "    " + StringUtils.getSex(prescriptionInfo.getPatient_sex()) + "    " + age + "岁");
            tvDisease.setText(StringUtils.getConvertEnter(prescriptionInfo.getDisease_type()));
            tvDescribe.setText(StringUtils.getConvertEnter(prescriptionInfo.getSymptoms()));
            // A blank drugstore name shows "未选店" in its place.
            tvStoreName.setText(StringUtils.isBlank(prescriptionInfo.getDrugstore_name()) ? "未选店" : prescriptionInfo.getDrugstore_name());
            if (StringUtils.isNotBlank(prescriptionInfo.getDrugstore_telphone()))
                ivCallphone.setVisibility(View.VISIBLE);
            else
                ivCallphone.setVisibility(View.GONE);
            tvTakenote.setText(StringUtils.getConvertEnter(prescriptionInfo.getTake_note()));
            // Only "审核不通过" turns the review status red. Every other value, including null, is
            // shown in blue.
            if ("审核不通过".equals(prescriptionInfo.getReview_status()))
                tvCheckStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
            else
                tvCheckStatus.setTextColor(getResources().getColor(R.color.status_blue_txt));
            tvCheckStatus.setText(prescriptionInfo.getReview_status());
            tvCheckDate.setText(prescriptionInfo.getCreate_datetime());
            tvCheckDoctorName.setText(prescriptionInfo.getPharmacist());
            tvCheckOpinion.setText(prescriptionInfo.getReview_memo());
            // The old rows are cleared first so that repeated calls do not stack duplicate drug
            // rows.
            llDrugs.removeAllViews();
            // With a null or empty drug list, tvDrugNum keeps its layout text and no rows are
            // added.
            if (prescriptionInfo.getDetail() != null && prescriptionInfo.getDetail().size() > 0) {
                // The summary shows the number of drugs and the prescribed dose count, in two
                // colours.
                String s = "<font color='#4ebdf2'>药品：" + prescriptionInfo.getDetail().size() + "种</font>　<font color='#f9b024'>处方量" + prescriptionInfo.getDose() + "剂</font>";
                // For picked-up prescriptions, the picked-up dose is taken from the first drug
                // entry only.
                if ("已取药".equals(prescriptionInfo.getStatus()))
                    s += "　<font color='#0291ff'>取药量" + prescriptionInfo.getDetail().get(0).getDose() + "剂</font>";
                tvDrugNum.setText(Html.fromHtml(s));
                // 每行显示两种药品
                for (int i = 0; i < prescriptionInfo.getDetail().size(); i++) {
                    View view = View.inflate(this, R.layout.item_chufanginfo_drug_tcm, null);
                    TextView tvDrug1 = (TextView) view.findViewById(R.id.tv_drug1);
                    TextView tvDrug2 = (TextView) view.findViewById(R.id.tv_drug2);
                    PrescriptionDrug prescriptionDrug = prescriptionInfo.getDetail().get(i);
                    String drugName = "";
                    // The generic name is preferred, and the trade name is used only when the
                    // generic name is blank.
                    if (StringUtils.isBlank(prescriptionDrug.getGeneric_drug_name()))
                        drugName += prescriptionDrug.getTrade_drug_name();
                    else
                        drugName += prescriptionDrug.getGeneric_drug_name();
                    // Each cell shows the name, the usage/dosage text in grey, and the amount with
                    // a "g" suffix.
                    String drug = "<font color='#333333'>" + drugName + "</font>" + "  <font color='#777777'>" + prescriptionDrug.getUs_dosage() +
                            "</font>" + "  <font color='#333333'>" + prescriptionDrug.getAmount() + "g" + "</font>";
                    tvDrug1.setText(Html.fromHtml(drug));
                    if (prescriptionInfo.getDetail().size() > i + 1) {
                        prescriptionDrug = prescriptionInfo.getDetail().get(i + 1);
                        drugName = "";
                        if (StringUtils.isBlank(prescriptionDrug.getGeneric_drug_name()))
                            drugName += prescriptionDrug.getTrade_drug_name();
                        else
                            drugName += prescriptionDrug.getGeneric_drug_name();
                        drug = "<font color='#333333'>" + drugName + "</font>" + "  <font color='#777777'>" + prescriptionDrug.getUs_dosage() +
                                "</font>" + "  <font color='#333333'>" + prescriptionDrug.getAmount() + "g" + "</font>";
                        tvDrug2.setText(Html.fromHtml(drug));
                        i++;
                    } else {
                        // An odd drug count leaves the last row with one visible cell.
                        tvDrug2.setVisibility(View.GONE);
                    }
                    llDrugs.addView(view);
                }
            }
            // The void button appears only when the status is "有效" or "未选店" and the prescription's
            // doctor id equals UserDao.getYFZDoctorId(). Other statuses, such as "未取药", hide it.
            if (("有效".equals(prescriptionInfo.getStatus()) || "未选店".equals(prescriptionInfo.getStatus())) && UserDao.getYFZDoctorId().equals(prescriptionInfo.getDoctor_id()))
                llBottom.setVisibility(View.VISIBLE);
            else
                llBottom.setVisibility(View.GONE);
            // The signature is shown when the prescription's doctor id matches either of the two
            // current-user ids.
            if ((StringUtils.isEqual(prescriptionInfo.getDoctor_id(), UserDao.getDoctorId())) || StringUtils.isEqual(prescriptionInfo.getDoctor_id(), UserDao.getYFZDoctorId())) {
                llDoctorSign.setVisibility(View.VISIBLE);
                // A blank or failing signature URL shows the placeholder drawable set in options.
                imageLoader.displayImage(prescriptionInfo.getSignature_pic(), ivDoctorSign, options);
            } else
                llDoctorSign.setVisibility(View.GONE);
        }
    }

    /**
     * 获取患者信息
     */
    private void getNewPatientId() {
        // When patient_ixdavex is blank, no lookup runs and tvAllergic keeps its layout text.
        // Otherwise the local database is tried first, and the network only when no local patient
        // is found.
        if (StringUtils.isNotBlank(prescriptionInfo.getPatient_ixdavex())) {
            // Looks the patient up in the local database by the prescription's patient_ixdavex
            // value.
            Patient patient = PatientDao.getPatientByMainUserId(this, prescriptionInfo.getPatient_ixdavex());
            if (patient != null) {
                getAllergic(patient.getPatientId());
            } else {
                PatientTask.getPatientByMainUserId(prescriptionInfo.getPatient_ixdavex(), new ApiCallBack2<PatientDetail>() {
                    @Override
                    public void onMsgSuccess(PatientDetail patientDetail) {
                        super.onMsgSuccess(patientDetail);
                        // The network result supplies the patient id that the local record would
                        // otherwise have provided.
                        getAllergic(patientDetail.getPatientId());
                    }
                });
            }
        }
    }

    /**
     * 获取患者的过敏信息
     */
    private void getAllergic(String patientId) {
        // This method only requests the patient's allergies. The callback writes them straight
        // into tvAllergic.
        PrescriptionTask.queryPatientAllergic(patientId, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> allergics) {
                super.onMsgSuccess(allergics);
                // Entries are joined with commas by appending to the current text. For example,
                // allergies "A" and "B" end up as "A,B".
                for (int i = 0; i < allergics.size(); i++) {
                    if (i == 0)
                        tvAllergic.setText(allergics.get(i).getAllergic());
                    else
                        tvAllergic.setText(tvAllergic.getText().toString() + ',' + allergics.get(i).getAllergic());
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> result) {
                super.onResultNullOrEmptyList(result);
                // A null or empty list shows "无" instead of leaving the layout text.
                tvAllergic.setText("无");
            }
        });
    }

    /**
     * Only CODE_CALL_PHONE is requested on this screen. The other codes just show a toast.
     */
    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Every code except CODE_CALL_PHONE only shows a toast naming the grant.
            switch (requestCode) {
                case PermissionUtil.CODE_RECORD_AUDIO:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_RECORD_AUDIO", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_GET_ACCOUNTS:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_GET_ACCOUNTS", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_READ_PHONE_STATE:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_ACCESS_FINE_LOCATION:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_ACCESS_COARSE_LOCATION:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_READ_EXTERNAL_STORAGE:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_WRITE_EXTERNAL_STORAGE:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_CAMERA:
                    Toast.makeText(TCMChufangInfoActivity.this, "Result Permission Grant CODE_CAMERA", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_CALL_PHONE:
                    // 拨打药店电话
                    if (StringUtils.isNotBlank(prescriptionInfo.getDrugstore_telphone())) {
                        Intent intent = new Intent();
                        // ACTION_CALL dials straight away rather than opening the dialer, so it
                        // needs the phone permission requested with CODE_CALL_PHONE.
                        intent.setAction(Intent.ACTION_CALL);
                        // The "tel:" URI scheme is what makes ACTION_CALL treat the data as a
                        // number to dial.
                        intent.setData(Uri.parse("tel:" + prescriptionInfo.getDrugstore_telphone()));
                        TCMChufangInfoActivity.this.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * The request code must match the CODE_CALL_PHONE case in mPermissionGrant, or the call is never placed.
     */
    public void checkPermissions() {
        // 8: 拨打电话权限请求码
        PermissionUtil.requestPermission(this, PermissionUtil.CODE_CALL_PHONE, mPermissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to PermissionUtil together with mPermissionGrant, so that a
        // grant for CODE_CALL_PHONE can reach the dialing case above.
        PermissionUtil.requestPermissionResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
