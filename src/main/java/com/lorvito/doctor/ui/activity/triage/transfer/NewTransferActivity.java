/*
 * Activity screen for filing a referral request. The patient comes from the launching intent's
 * "Patient" extra or from the patient picker. The user can also pick an optional hospital and
 * department, a receiving doctor, a purpose text and up to 10 pictures. Pickers return through
 * onActivityResult into the shared fields patientId, doctorId, transferHospital and transferDept.
 * The submit button runs checkSubmitInfo, then save. save either uploads pictures through
 * uploadImage and then calls addTransfer, or calls addTransfer directly. A hospital must be chosen
 * before a department, and each new hospital or department clears the choices that depend on it.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.TransferDept;
import com.lorvito.doctor.bean.TransferDoctor;
import com.lorvito.doctor.bean.TransferHospital;
import com.lorvito.doctor.bean.TransferPatient;
import com.lorvito.doctor.eventbus.RefreshTransferEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.TransferTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请转诊
 */
public class NewTransferActivity extends BaseTitleActivity implements View.OnClickListener {

    protected NoScrollGridView gvImage;
    protected Button btnSubmit;
    protected TextView tvChoosepatient;
    protected CircularImage ivPatientHead;
    protected TextView tvPatientName;
    protected TextView tvPatientInfo;
    protected TextView tvChooseDoctor;
    protected LinearLayout llChooseDoctor;
    protected CircularImage ivDoctorHead;
    protected TextView tvDoctorName;
    protected TextView tvDoctorInfo;
    protected EditText etPurpose;
    private ImageChooser imageChooser;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    DisplayImageOptions options2;
    protected LinearLayout ll_choose_hospital;
    protected LinearLayout ll_choose_department;

    protected TextView tv_hospital_name;
    protected TextView tv_department_name;

    private AddPictureAdapter addPictureAdapter;
    /**
     * addPicLocals holds the local picture paths read from the adapter in save. addPicUrls holds
     * the server URLs returned by the upload; it is cleared before being refilled and stays empty
     * when no pictures are attached, so addTransfer always receives a list.
     */
    private List<String> addPicLocals =new ArrayList<>();
    private List<String> addPicUrls =new ArrayList<>();
    /**
     * An empty string means not chosen yet; checkSubmitInfo tests both ids with isEmpty, and
     * doctorId is reset to "" whenever the hospital or department changes.
     */
    private String patientId ="";
    private String doctorId="";
    /**
     * Both stay null until their picker returns RESULT_OK; picking a hospital sets transferDept
     * back to null, so a department is never kept from an earlier hospital.
     */
    TransferHospital transferHospital;
    TransferDept transferDept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_new);
        setTopTxt("申请转诊");
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvChoosepatient = (TextView) findViewById(R.id.tv_choose_patient);
        tvChoosepatient.setOnClickListener(this);
        ivPatientHead = (CircularImage) findViewById(R.id.iv_patient_head);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patient_info);
        tvChooseDoctor = (TextView) findViewById(R.id.tv_choose_doctor);
        tvChooseDoctor.setOnClickListener(this);
        llChooseDoctor = (LinearLayout) findViewById(R.id.ll_choose_doctor);

        ivDoctorHead = (CircularImage) findViewById(R.id.iv_doctor_head);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorInfo = (TextView) findViewById(R.id.tv_doctor_info);
        etPurpose = (EditText) findViewById(R.id.et_purpose);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);

        ll_choose_hospital = (LinearLayout) findViewById(R.id.ll_choose_hospital);
        ll_choose_department = (LinearLayout) findViewById(R.id.ll_choose_department);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        imageChooser=new ImageChooser(3,2);
        // The 10 passed here matches the 10 in the grid click handler, which asks the chooser only
        // for the pictures still allowed.
        addPictureAdapter=new AddPictureAdapter(this,null,true,null,10);
        gvImage.setAdapter(addPictureAdapter);
        imageLoader = ImageLoader.getInstance();
        // options is for the patient head and options2 for the doctor head; each shows its default
        // drawable while loading, for an empty URI and on failure. RGB_565 uses two bytes per
        // pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient_head_men)
                .showImageForEmptyUri(R.drawable.default_patient_head_men)
                .showImageOnFail(R.drawable.default_patient_head_men).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    @Override
    public void initListener() {
        super.initListener();
        ll_choose_hospital.setOnClickListener(this);
        ll_choose_department.setOnClickListener(this);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions at or past the current picture count open the chooser, so tapping
                // an existing picture does nothing here; with 3 pictures, position 3 asks for 10 -
                // 3 = 7 more.
                if (id >= 0 && position >=  addPictureAdapter.getItemsize()){
                    imageChooser.choosePictureToNumber(NewTransferActivity.this,10- addPictureAdapter.getItemsize());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Submission always validates first, so save is never reached with a missing patient,
        // department, doctor or purpose.
        if (v.getId() == R.id.btn_submit) {
            if(!checkSubmitInfo()){
                return;
            }
            save();
        } else if (v.getId() == R.id.tv_choose_patient) {
            // Request code 1 is matched in onActivityResult against
            // NewTransferChoosePatientActivity.intent_choose_patient.
            startActivityForResult(new Intent(this, NewTransferChoosePatientActivity.class).putExtra("isNew", false), 1);
        } else if (v.getId() == R.id.tv_choose_doctor) {
            // Empty strings are passed when no hospital or department has been picked, so the
            // doctor picker can be opened at any stage.
            String hosp_id = transferHospital != null ? transferHospital.getHosp_id() : "";
            String dept_id = transferDept != null ? transferDept.getDept_id() : "";
            TransferSelectDoctorActivity.startForResult(this, hosp_id, dept_id, 2);
        } else if (v.getId() == R.id.ll_choose_hospital) {
            // Request code 110 is handled in onActivityResult, where the department and doctor are
            // cleared.
            startActivityForResult(new Intent(this, TransferSelectHospitalActivity.class), 110);
        } else if (v.getId() == R.id.ll_choose_department) {

            // The department picker needs a hospital id, so it is blocked with a toast until a
            // hospital has been chosen.
            if (transferHospital == null) {
                showToast("请先选择医院");
                return;
            }
            CureGuideActivity.TransferSelectDeptActivity.startForResult(this, transferHospital.getHosp_id());
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The patient is preset from the launching intent; the info line shows sex and an age
        // computed from the birthday string.
        TransferPatient.TransferPatientInfo serializableExtra = (TransferPatient.TransferPatientInfo) getIntent().getSerializableExtra("Patient");
        patientId = serializableExtra.getPatient_id();
        tvPatientName.setText(serializableExtra.getPatient_name());
        tvPatientInfo.setText(serializableExtra.getPatient_sex() + "  " + AgeUtils.getAgeByStrBirthday(serializableExtra.getPatient_birthday()) + "岁");
        if(StringUtils.isNotBlank(serializableExtra.getPatient_head_pic())){
            imageLoader.displayImage(serializableExtra.getPatient_head_pic(), ivPatientHead, options);
        }
    }

    //检测提交信息
    private boolean checkSubmitInfo() {
        if (StringUtils.isEmpty(patientId)) {
            showToast("请选择患者");
            return false;
        }

        // Once a hospital is picked, a department becomes mandatory, which lets addTransfer rely
        // on both being set together.
        if (transferHospital != null && transferDept == null) {
            showToast("请选择科室");
            return false;
        }
        // 非协作科室（或未选科室）时必须选择接诊医生
        if ((transferDept == null || "0".equals(transferDept.getIs_collaborate())) && StringUtils.isEmpty(doctorId)) {
            showToast("请选择接诊医生");
            return false;
        }
        if (StringUtils.isEmpty(etPurpose.getText().toString())) {
            showToast("请填写病历说明");
            return false;
        }
        return true;
    }

    //保存
    private void save() {
        if(!checkSubmitInfo()){
            return;
        }
        // The adapter's current items are taken at submit time. With pictures present, uploadImage
        // handles the button and dialog. Without them, the button is disabled here before
        // addTransfer to block a second tap while the request runs.
        addPicLocals = addPictureAdapter.getAllItem();
        if (addPicLocals.size() > 0) {
            if (addPicLocals.size() > 0) {
                uploadImage();
            }
        } else {
            btnSubmit.setEnabled(false);
            addTransfer();
        }
    }


    /**
     * 上传图片
     */
    private void uploadImage() {
        // The wait dialog stays up after a successful upload because addTransfer's own onFinish
        // hides it; only an upload failure hides it here and re-enables the button.
        showWaitDialog();
        btnSubmit.setEnabled(false);
        SettingTask.UploadingPictures(addPicLocals, new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onMsgSuccess(List<PictureBean> pictureBeans) {
                super.onMsgSuccess(pictureBeans);
                // URLs are collected in the order the server returned the beans, replacing any
                // left from an earlier attempt.
                addPicUrls.clear();
                for (PictureBean picturebean : pictureBeans) {
                    addPicUrls.add(picturebean.getUrl());
                }
                addTransfer();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                hideWaitDialog();
                btnSubmit.setEnabled(true);
            }
        });
    }

    private void addTransfer() {
        // Defaults describe a plain doctor referral: type "1" with empty hospital and department
        // fields. Only a department with is_collaborate "1" switches to type "2" and fills in the
        // hospital and department ids and names. transferHospital is non-null then, because a
        // department can only be picked after a hospital.
        String transfer_type = "1";
        String hosp_id = "";
        String hosp_name = "";
        String dept_id = "";
        String dept_name = "";
        if (transferDept != null && "1".equals(transferDept.getIs_collaborate())) {
            transfer_type = "2";
            hosp_id = transferHospital.getHosp_id();
            hosp_name = transferHospital.getHosp_name();
            dept_id = transferDept.getDept_id();
            dept_name = transferDept.getDept_name();
        }

        // The "from" extra defaults to 1: 1 sends through addTransfer, 2 through
        // addTransferFromChat, and any other value sends nothing.
        if (getIntent().getIntExtra("from", 1) == 1) {
            TransferTask.addTransfer(patientId, UserDao.getTriageDoctorID(), doctorId, etPurpose.getText().toString(), transfer_type, hosp_id, hosp_name, dept_id, dept_name, addPicUrls, new ApiCallBack2() {
                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    // On success a RefreshTransferEvent is posted so EventBus subscribers can
                    // reload their lists, an assistant log is written when RightUtil.isAssistant
                    // is true, and the screen closes.
                    showToast("申请成功");
                    //成功
                    EventBus.getDefault().post(new RefreshTransferEvent(true));
                    //记录助理操作日志
                    if (RightUtil.isAssistant()) {
                        // The doctor name is read from the TextView, so it is whatever the doctor
                        // picker last displayed; after a hospital or department change it may
                        // still show the previous text, since only the panel is hidden.
                        String logContent = String.format("%s 向医生%s发起了转诊请求", UserDao.getOperatorName(), tvDoctorName.getText().toString());
                        PrescriptionTask.addAssistantOperateLog(logContent, new ApiCallBack2<>());
                    }
                    finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish hides the dialog and re-enables submit so the user can retry after
                    // a failure.
                    hideWaitDialog();
                    btnSubmit.setEnabled(true);
                }

                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                    hideWaitDialog();
                    // When the server reports that a referral was already submitted, submit is
                    // disabled so the same request is not sent again.
                    if ("已经提交了转诊申请".equals(msg)) {
                        btnSubmit.setEnabled(false);
                    }
                }
            });
        } else if (getIntent().getIntExtra("from", 1) == 2) {
            // Chat branch: same parameters and callbacks as the first branch, sent through
            // addTransferFromChat instead.
            TransferTask.addTransferFromChat(patientId, UserDao.getTriageDoctorID(), doctorId, etPurpose.getText().toString(), transfer_type, hosp_id, hosp_name, dept_id, dept_name, addPicUrls, new ApiCallBack2() {
                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    showToast("申请成功");
                    //成功
                    EventBus.getDefault().post(new RefreshTransferEvent(true));
                    //记录助理操作日志
                    if (RightUtil.isAssistant()) {
                        String logContent = String.format("%s 向医生%s发起了转诊请求", UserDao.getOperatorName(), tvDoctorName.getText().toString());
                        PrescriptionTask.addAssistantOperateLog(logContent, new ApiCallBack2<>());
                    }
                    finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    btnSubmit.setEnabled(true);
                }

                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                    hideWaitDialog();
                    if ("已经提交了转诊申请".equals(msg)) {
                        btnSubmit.setEnabled(false);
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike initData, the info line here shows the raw birthday string next to the sex.
        if (requestCode == 1 && resultCode == NewTransferChoosePatientActivity.intent_choose_patient) {
            TransferPatient.TransferPatientInfo serializableExtra = (TransferPatient.TransferPatientInfo) data.getSerializableExtra("Patient");
            patientId = serializableExtra.getPatient_id();
            tvPatientName.setText(serializableExtra.getPatient_name());
            tvPatientInfo.setText(serializableExtra.getPatient_sex() + "  " + serializableExtra.getPatient_birthday() );
            if(StringUtils.isNotBlank(serializableExtra.getPatient_head_pic())){
                imageLoader.displayImage(serializableExtra.getPatient_head_pic(), ivPatientHead, options);
            }
        } else if (requestCode == 2 && resultCode == 22) {
            TransferDoctor serializableExtra = (TransferDoctor) data.getSerializableExtra("transfer_doctor");
            doctorId = serializableExtra.getDoctor_id();
            tvDoctorName.setText(serializableExtra.getDoctor_name());
            tvDoctorInfo.setText(serializableExtra.getHosp_name() + "  " + serializableExtra.getDept_name());
            if(StringUtils.isNotBlank(serializableExtra.getHead_pic())){
                imageLoader.displayImage(serializableExtra.getHead_pic(), ivDoctorHead, options2);
            }
            llChooseDoctor.setVisibility(View.VISIBLE);
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // A new hospital invalidates the department and doctor, so both are cleared and the
            // doctor panel hidden; checkSubmitInfo then demands a department again.
            transferHospital = (TransferHospital) data.getSerializableExtra("transfer_hospital");
            tv_hospital_name.setText(transferHospital.getHosp_name());
            transferDept = null;
            tv_department_name.setText("");
            doctorId = "";
            llChooseDoctor.setVisibility(View.GONE);
        } else if (requestCode == 120 && resultCode == RESULT_OK) {
            // A new department may change whether a doctor is required, so any earlier doctor is
            // dropped and must be picked again.
            transferDept = (TransferDept) data.getSerializableExtra("transfer_dept");
            tv_department_name.setText(transferDept.getDept_name());
            doctorId = "";
            llChooseDoctor.setVisibility(View.GONE);
        } else {
            // Any result not matched above is handed to the image chooser; a non-empty list of
            // paths is appended to the grid.
            ArrayList<String> result = imageChooser.onActivityResult(requestCode, resultCode, data, "");
            if (result != null && result.size() > 0) {
                addPictureAdapter.addList(result);
            }
        }


    }
}
