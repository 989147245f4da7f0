/*
 * Shows one prescription loaded by the id in the launching intent, and lets its doctor void it or
 * phone its drugstore. initData prepares the signature image options and the drug adapter, then
 * getPrescription fetches the record; its success callback stores it in prescriptionInfo and calls
 * setPrescriptionData. setPrescriptionData fills the header, status badge, patient line, review
 * block, drug list and signature, and also starts a separate allergy lookup through
 * getNewPatientId and getAllergic, which fills tvAllergic whenever it returns. The void button and
 * the call icon both work on the stored prescriptionInfo, so they only make sense once the load
 * has succeeded.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChufangInfoDrugAdapter;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.PatientDetail;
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
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChufangInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    protected TextView tvHospitalName;
    protected TextView tvStatus;
    protected TextView tvPatientName;
    protected TextView tvAllergic;
    protected TextView tvDiagnosis;
    protected TextView tvDescribe;
    protected TextView tvStoreName;
    protected ImageView ivCallphone;
    protected TextView tvDrugNum;
    protected NoScrollListView lvDrugList;
    protected LinearLayout llBottom;
    protected ImageView ivDoctorSign;
    protected LinearLayout llDoctorSign;
    protected TextView tvCheckStatus;
    protected TextView tvCheckDate;
    protected TextView tvCheckDoctorName;
    protected TextView tvCheckOpinion;
    protected LinearLayout llCheck;


    ChufangInfoDrugAdapter drugAdapter;

    /**
     * Null until getPrescription succeeds; onClick and the call-permission grant read it directly,
     * so they assume the load has finished.
     */
    PrescriptionInfo prescriptionInfo;
    /**
     * Copied from the intent extra "prescription_id" and passed to the request as is, null
     * included if the extra is absent.
     */
    String prescription_id;
    /**
     * Used only for the doctor's signature image in setPrescriptionData.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_info);
        setTopTxt("处方详情");
    }

    @Override
    public void initView() {
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospitalName);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvAllergic = (TextView) findViewById(R.id.tv_allergic);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        tvStoreName = (TextView) findViewById(R.id.tv_storeName);
        ivCallphone = (ImageView) findViewById(R.id.iv_callphone);
        tvDrugNum = (TextView) findViewById(R.id.tv_drugNum);
        lvDrugList = (NoScrollListView) findViewById(R.id.lv_drugList);
        ivDoctorSign=findViewById(R.id.iv_doctorSign);
        llDoctorSign=findViewById(R.id.ll_doctorSign);
        tvCheckStatus=findViewById(R.id.tv_check_status);
        tvCheckDate=findViewById(R.id.tv_check_date);
        tvCheckDoctorName=findViewById(R.id.tv_check_doctorName);
        tvCheckOpinion=findViewById(R.id.tv_check_opinion);
        llCheck=findViewById(R.id.ll_check);
        // Stays hidden until setPrescriptionData finds a non-blank drugstore phone, so the call
        // action cannot start before there is a number to dial.
        ivCallphone.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        llBottom.setOnClickListener(this);
        ivCallphone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The same placeholder covers loading, an empty URI and a failed load, so the signature
        // slot never shows blank; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_qianming)
                .showImageForEmptyUri(R.drawable.ic_qianming)
                .showImageOnFail(R.drawable.ic_qianming)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader=ImageLoader.getInstance();

        drugAdapter=new ChufangInfoDrugAdapter(this);
        lvDrugList.setAdapter(drugAdapter);

        prescription_id = getIntent().getStringExtra("prescription_id");
        getPrescription();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_callphone://拨打电话

                checkPermissions();
                break;
            case R.id.ll_bottom://处方作废
                // The items array holds one entry, so position 0 is the confirm choice and is the
                // only one that sends the void request.
                new MyAlertView("提示", "确认作废吗?", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // After a successful update the screen mirrors the new state locally
                            // instead of reloading: the button is hidden and the badge gets the
                            // same red look as the void branch of setPrescriptionData.
                            PrescriptionTask.updatePrescriptionState(prescriptionInfo.getId(), "作废", new ApiCallBack2() {
                                @Override
                                public void onMsgSuccess(Object data) {
                                    super.onMsgSuccess(data);
                                    showToast("已作废");
                                    // The "chufang" tag tells listeners which record list to
                                    // refresh.
                                    EventBus.getDefault().post(new RefreshPatientRecordListEvent("chufang"));
                                    llBottom.setVisibility(View.GONE);
                                    // Keeps the model in step with the badge so later reads of the
                                    // status see the voided state.
                                    prescriptionInfo.setStatus("作废");
                                    tvStatus.setText("已作废");
                                    tvStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
                                    tvStatus.setBackgroundResource(R.drawable.status_red_bg);
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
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
                }).show();
                break;
        }
    }

    private void getPrescription() {
        // The wait dialog opens in onStart and closes in onFinish; only a success fills the
        // screen, so a failed request leaves the views as laid out.
        PrescriptionTask.getPrescriptionInfo(prescription_id, new ApiCallBack2<PrescriptionInfo>() {
            @Override
            public void onMsgSuccess(PrescriptionInfo data) {
                super.onMsgSuccess(data);
                prescriptionInfo = data;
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

    private void setPrescriptionData() {
        if (prescriptionInfo != null) {
            // Runs first but asynchronously; the allergy text may arrive after the rest of the
            // screen is filled.
            getNewPatientId();
            // Type "75" hides the review block; trim lets a value padded with spaces still match.
            if("75".equals(prescriptionInfo.getPrescription_type().trim())){
                llCheck.setVisibility(View.GONE);
            }


            tvHospitalName.setText(prescriptionInfo.getHosp_name() + "处方单");
            // Three server states, "有效", "未取药" and "未选店", share one orange pending-pickup badge;
            // each remaining known state gets its own colour, and any unknown state text is shown
            // raw in yellow.
            if ("有效".equals(prescriptionInfo.getStatus()) || "未取药".equals(prescriptionInfo.getStatus())
                    || "未选店".equals(prescriptionInfo.getStatus())) {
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
            }else if ("已取药".equals(prescriptionInfo.getStatus())) {
                tvStatus.setText("已取药");
                tvStatus.setTextColor(getResources().getColor(R.color.status_green_txt));
                tvStatus.setBackgroundResource(R.drawable.status_green_bg);
                // Only the picked-up state sets this adapter flag, and it is set before addAll
                // below fills the rows.
                drugAdapter.setShowQuyaoLiang(true);
            }else {
                tvStatus.setText(prescriptionInfo.getStatus());
                tvStatus.setTextColor(getResources().getColor(R.color.status_yellow_txt));
                tvStatus.setBackgroundResource(R.drawable.status_yellow_bg);
            }

            // A non-blank order status overrides whichever badge was chosen above, always in
            // yellow; for example status "有效" with a non-blank order status shows that order text
            // in yellow instead of orange.
            if(StringUtils.isNotBlank(prescriptionInfo.getOrder_status())){
                tvStatus.setText(prescriptionInfo.getOrder_status());
                tvStatus.setTextColor(getResources().getColor(R.color.status_yellow_txt));
                tvStatus.setBackgroundResource(R.drawable.status_yellow_bg);
            }

            // The age in years is appended with "岁", separated from name and sex by four spaces.
            int age = AgeUtils.getAgeByStrBirthday(prescriptionInfo.getPatient_birthday());
            tvPatientName.setText(prescriptionInfo.getPatient_name() + "    " + StringUtils.getSex(prescriptionInfo.getPatient_sex()) + "    " + age + "岁");
            tvDiagnosis.setText(StringUtils.getConvertEnter(prescriptionInfo.getDisease_name_cn()));
            tvDescribe.setText(StringUtils.getConvertEnter( prescriptionInfo.getSymptoms()));
            // A blank drugstore name reads as "未选店".
            tvStoreName.setText(StringUtils.isBlank(prescriptionInfo.getDrugstore_name()) ? "未选店" : prescriptionInfo.getDrugstore_name());
            if (StringUtils.isNotBlank(prescriptionInfo.getDrugstore_telphone())) {
                ivCallphone.setVisibility(View.VISIBLE);
            } else {
                ivCallphone.setVisibility(View.GONE);
            }
            // Only the exact text "审核不通过" turns the review status red; every other value, blank
            // included, is blue.
            if("审核不通过".equals(prescriptionInfo.getReview_status())){
                tvCheckStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
            }else {
                tvCheckStatus.setTextColor(getResources().getColor(R.color.status_blue_txt));
            }
            tvCheckStatus.setText(prescriptionInfo.getReview_status());
            // The review date slot shows the prescription's create_datetime field.
            tvCheckDate.setText(prescriptionInfo.getCreate_datetime());
            tvCheckDoctorName.setText(prescriptionInfo.getPharmacist());
            tvCheckOpinion.setText(prescriptionInfo.getReview_memo());

            // Count and rows are filled only for a non-empty list; three items give "共3种", while a
            // null or empty list leaves both as laid out.
            if (prescriptionInfo.getDetail() != null && prescriptionInfo.getDetail().size() > 0) {
                tvDrugNum.setText("共" + prescriptionInfo.getDetail().size() + "种");
                drugAdapter.addAll(prescriptionInfo.getDetail());
            }
            // The void button needs both a voidable state and ownership by the YFZ doctor id;
            // "未取药" shows as pending above but is not voidable here.
            if (("有效".equals(prescriptionInfo.getStatus()) || "未选店".equals(prescriptionInfo.getStatus())) && UserDao.getYFZDoctorId().equals(prescriptionInfo.getDoctor_id())) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }

            // The signature shows when the prescription's doctor matches either of the user's two
            // doctor ids.
            if(StringUtils.isEqual(prescriptionInfo.getDoctor_id(),UserDao.getDoctorId())||StringUtils.isEqual(prescriptionInfo.getDoctor_id(),UserDao.getYFZDoctorId())){
                llDoctorSign.setVisibility(View.VISIBLE);
                imageLoader.displayImage(prescriptionInfo.getSignature_pic(),ivDoctorSign,options);
            }else {
                llDoctorSign.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Resolves the patient id for the allergy query from the patient's main user id, trying the
     * local PatientDao first and the network only on a miss; a blank main user id skips the lookup
     * and tvAllergic keeps its layout text.
     */
    private void getNewPatientId(){
        if(StringUtils.isNotBlank(prescriptionInfo.getPatient_ixdavex())){
            Patient patient= PatientDao.getPatientByMainUserId(this,prescriptionInfo.getPatient_ixdavex());
            if(patient!=null){
                getAllergic(patient.getPatientId());
            }else {
                PatientTask.getPatientByMainUserId(prescriptionInfo.getPatient_ixdavex(), new ApiCallBack2<PatientDetail>() {
                    @Override
                    public void onMsgSuccess(PatientDetail data) {
                        super.onMsgSuccess(data);
                        getAllergic(data.getPatientId());
                    }
                });
            }
        }

    }
    /**
     * Builds a comma-joined list by rereading the TextView each pass: allergies A, B, C give "A",
     * then "A,B", then "A,B,C"; a null or empty result shows "无" instead.
     */
    private void getAllergic(String patient_id){
        PrescriptionTask.queryPatientAllergic(patient_id, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> data) {
                super.onMsgSuccess(data);
                for (int i=0;i<data.size();i++){
                    if(i==0){
                        tvAllergic.setText(data.get(i).getAllergic());
                    }else {
                        tvAllergic.setText(tvAllergic.getText().toString()+","+data.get(i).getAllergic());
                    }

                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                tvAllergic.setText("无");
            }
        });
    }


    /**
     * CODE_CALL_PHONE is the request code mPermissionGrant maps to placing the call.
     */
    public void checkPermissions() {
        // request code 8: call the drugstore
        PermissionUtil.requestPermission(this,
                PermissionUtil.CODE_CALL_PHONE, mPermissionGrant);
    }

    /**
     * The other codes only show a toast; this screen requests CODE_CALL_PHONE alone.
     */
    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

            switch (requestCode) {
                case PermissionUtil.CODE_RECORD_AUDIO:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_RECORD_AUDIO", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_GET_ACCOUNTS:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_GET_ACCOUNTS", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_READ_PHONE_STATE:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_ACCESS_FINE_LOCATION:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_ACCESS_COARSE_LOCATION:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_READ_EXTERNAL_STORAGE:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_WRITE_EXTERNAL_STORAGE:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                    break;
                case PermissionUtil.CODE_CAMERA:
                    Toast.makeText(ChufangInfoActivity.this, "Result Permission Grant CODE_CAMERA", Toast.LENGTH_SHORT).show();
                    break;
                // The number is rechecked before dialing; ACTION_CALL places the call directly
                // rather than opening the dialer, which is why the CALL_PHONE grant is needed
                // first.
                case PermissionUtil.CODE_CALL_PHONE:
                    if (StringUtils.isNotBlank(prescriptionInfo.getDrugstore_telphone())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + prescriptionInfo.getDrugstore_telphone()));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to PermissionUtil with mPermissionGrant, the same callback
        // given when requesting, so a grant from the system dialog reaches the switch above.
        PermissionUtil.requestPermissionResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
