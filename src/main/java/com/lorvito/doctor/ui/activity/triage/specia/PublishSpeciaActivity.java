/*
 * Builds and submits a specialist consultation request made of one consulting doctor, a purpose
 * text, an optional set of patients and up to ten pictures. The doctor, patients and pictures are
 * picked on other screens and come back through onActivityResult, keyed by request codes 2 and 1
 * and by the image chooser's own codes. Submitting checks the form, uploads any local pictures
 * first, then sends one create call with comma-joined patient ids and picture URLs. On success the
 * screen clears its selections, closes, and posts a RefreshSpeciaEvent so the consultation list
 * reloads from its first page.
 */
package com.lorvito.doctor.ui.activity.triage.specia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPatientResultAdapter;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.eventbus.RefreshSpeciaEvent;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.ZixunTask;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起专科咨询
 */

public class PublishSpeciaActivity extends BaseTitleActivity implements View.OnClickListener{

    protected LinearLayout llDoctor;
    protected LinearLayout llDoctorInfo;
    protected CircularImage ivDoctorHead;
    protected TextView tvDoctorName;
    protected TextView tvIspatient;
    protected NoScrollGridView gvPatient;
    protected EditText etPurpose;
    protected NoScrollGridView gvImage;
    protected Button btnSubmit;

    /**
     * The selected patients and groups of this screen. They are emptied after a successful submit
     * or when the patient-participation answer changes.
     */
    private List<ChoosePatientBean> selectPatientList = new ArrayList<>();
    /**
     * Group ids chosen on the patient picker. They are only handed back to that picker so it can
     * show the earlier choice; they are not sent on submit.
     */
    private List<String> selectGroupIdList = new ArrayList<>();
    private AddPatientResultAdapter addPatientResultAdapter;
    private AddPictureAdapter addPictureAdapter;
    private ImageChooser imageChooser;

    private String doctorId;
    /**
     * Whether patients may take part. It starts as true, so by default at least one patient is
     * required to submit, and it is passed on to the patient picker.
     */
    private boolean ispatient=true;
    /**
     * Server URLs of uploaded pictures. Once a successful upload has filled this list, later
     * submits send these URLs without uploading again, for example when the create call fails
     * after the upload has succeeded.
     */
    private List<String> addPicUrls =new ArrayList<>();
    /**
     * Local paths taken from the picture adapter at submit time and handed to the upload call.
     */
    private List<String> addPicLocals=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_specia_publish);
        setTopTxt("发起专科咨询");

        // initListener attaches listeners to gvPatient and gvImage, so it needs initView to have
        // run first, since that is where they are assigned.
        initView();

    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);


        llDoctor = (LinearLayout) findViewById(R.id.ll_doctor);
        llDoctor.setOnClickListener(this);
        llDoctorInfo = (LinearLayout) findViewById(R.id.ll_doctorInfo);
        ivDoctorHead = (CircularImage) findViewById(R.id.iv_doctorHead);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctorName);
        tvIspatient = (TextView) findViewById(R.id.tv_ispatient);
        tvIspatient.setOnClickListener(this);
        gvPatient = (NoScrollGridView) findViewById(R.id.gv_patient);
        etPurpose = (EditText) findViewById(R.id.et_purpose);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);

        //初始化已添加的 病人列表
        addPatientResultAdapter = new AddPatientResultAdapter(this, null,true);
        gvPatient.setAdapter(addPatientResultAdapter);

        //初始化添加图片列表
        imageChooser=new ImageChooser(3, 2);

        addPictureAdapter=new AddPictureAdapter(this,null,true,null,10);
        gvImage.setAdapter(addPictureAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        gvPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap at or past the number of chosen patients opens the picker, so tapping
                // an already chosen patient does nothing here. The picker gets the limit of 10,
                // the participation flag and the current selections so it can start from them, and
                // it answers with request code 1.
                if (id >= 0 && position >= addPatientResultAdapter.getItemsize()) {
                    startActivityForResult(new Intent(PublishSpeciaActivity.this,
                            ChoosePatientActivity.class).putExtra("selectedlimit", 10)
                            .putExtra("ispatient",ispatient)
                            .putExtra("selectPatientList", (Serializable) selectPatientList)
                            .putExtra("selectGroupIdList", (Serializable) selectGroupIdList), 1);
                }

            }
        });
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0 && position >= addPictureAdapter.getItemsize()) {
                    // Asks only for the pictures still allowed: with 4 already added, 10 - 4 = 6
                    // more can be picked.
                    imageChooser.choosePictureToNumber(PublishSpeciaActivity.this, 10-addPictureAdapter.getItemsize());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_submit){
            // checkSubmitInfo shows a toast for the first missing field and stops the submit
            // there.
            if(!checkSubmitInfo()){
                return;
            }
            save();
        }else if(v.getId()==R.id.ll_doctor){
            // Request code 2 is matched in onActivityResult to read the chosen doctor.
            ChooseDoctorActivity.startForResult(PublishSpeciaActivity.this, true, 2,false,false);
        }else if(v.getId()==R.id.tv_ispatient){
            new MyAlertView("是否允许患者参与", null, "取消", null,
                    new String[]{"是", "否"}, PublishSpeciaActivity.this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Changing the answer empties the patients and groups chosen under the old
                    // answer. Picking the same answer again keeps them.
                    switch (position){
                        case 0:
                            if(!ispatient){
                                addPatientResultAdapter.clear();
                                selectGroupIdList.clear();
                                selectPatientList.clear();
                            }
                            ispatient=true;
                            tvIspatient.setText("是");
                            break;
                        case 1:
                            if(ispatient){
                                addPatientResultAdapter.clear();
                                selectGroupIdList.clear();
                                selectPatientList.clear();
                            }
                            ispatient=false;
                            tvIspatient.setText("否");
                            break;
                    }
                }
            }).show();
        }
    }

    private boolean checkSubmitInfo(){
        // Checks run in the order doctor, purpose, patients, so only the first failure is
        // reported. Patients are required only while ispatient is true.
        if(StringUtils.isEmpty(doctorId)){
            showToast("请选择咨询医生");
            return false;
        }
        else if(StringUtils.isEmpty(etPurpose.getText().toString())){
            showToast("请填写病例摘要及目的");
            return false;
        }else if(ispatient&&selectPatientList.size()<=0){
            showToast("请选择患者");
            return false;
        }
        return true;
    }


    private void save() {
        if (!checkSubmitInfo()) {
            return;
        }
        // There are three paths. URLs that were already uploaded are reused. Otherwise local
        // pictures are uploaded first and CreateMessage runs from the upload callback. With no
        // pictures at all, CreateMessage runs at once.
        if (addPicUrls.size() > 0) {
            CreateMessage();
        } else {
            if (addPictureAdapter.getItemsize() > 0) {
                addPicLocals = addPictureAdapter.getAllItem();
                uploadImage();
            } else {
                CreateMessage();
            }
        }
    }

    private void uploadImage() {
        SettingTask.UploadingPictures(addPicLocals, new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在上传图片");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<PictureBean> pictureBeans) {
                super.onMsgSuccess(pictureBeans);
                // URLs are added in the order the response lists them. CreateMessage runs only on
                // success, so after a failed upload addPicUrls stays empty and the next submit
                // tries the upload again.
                for (PictureBean bean : pictureBeans) {
                    addPicUrls.add(bean.getUrl());
                }
                CreateMessage();
            }
        });
    }

    private void CreateMessage() {
        // Joins the selected patients' getPatient_baiyyyid values with commas and drops the
        // trailing comma: ids a and b give "a,b," and then "a,b". With no patients the string
        // stays empty.
        String doctorIds="";
        for (ChoosePatientBean bean:selectPatientList){
            doctorIds+=bean.getPatient_baiyyyid()+",";
        }
        if(StringUtils.isBlank(doctorIds)){
            doctorIds="";
        }else {
            doctorIds=doctorIds.substring(0,doctorIds.length()-1);
        }
        String urlsStr="";
        for(String s: addPicUrls){
            urlsStr+=s+",";
        }
        // The same trailing-comma trim is applied to the picture URLs; with no URLs the string
        // stays empty.
        if(!StringUtils.isBlank(urlsStr)) {
            urlsStr = urlsStr.substring(0, urlsStr.length() - 1);
        }
        ZixunTask.CreateMessage(doctorId, ispatient, doctorIds, etPurpose.getText().toString().trim(), urlsStr, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("提交成功");
                // Selections are cleared before finish. The posted event makes SpeciaActivity go
                // back to the first page and reload.
                selectPatientList.clear();
                selectGroupIdList.clear();
                addPatientResultAdapter.clear();
                finish();
                EventBus.getDefault().post(new RefreshSpeciaEvent(true));
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交，请稍候...");
                // The submit button stays disabled while the request is in flight, so repeated
                // taps cannot start a second create call; onFinish enables it again.
                btnSubmit.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                btnSubmit.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR) {
            // Only the chosen doctor's main user id is kept for submitting. The other fields fill
            // in the doctor row, which becomes visible once a doctor has been chosen.
            Doctor doctor = (Doctor) data.getSerializableExtra("DoctorBean");
            doctorId=doctor.getMainUserId();
            llDoctorInfo.setVisibility(View.VISIBLE);
            HeadImageUtil.showDoctor(ivDoctorHead,doctor.getHeadPic(),doctor.getDoctorSex());
            tvDoctorName.setText(doctor.getDoctorName());
        } else if (requestCode == 1 && resultCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {
            if (data != null) {
                selectPatientList.clear();
                // The lists the picker returns replace the held ones, and the adapter is refilled
                // from them, so each result is the whole new selection rather than an addition. A
                // null data intent leaves the current selection as it was.
                selectPatientList = ( List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
                selectGroupIdList.clear();
                selectGroupIdList = ( List<String>) data.getSerializableExtra("selectGroupIdList");
                addPatientResultAdapter.clear();
                addPatientResultAdapter.addList(selectPatientList);
            }

        } else {
            // Any other result goes to the image chooser, and the new local paths are added to the
            // picture grid.
            ArrayList<String> piclocallists = imageChooser.onActivityResult(requestCode, resultCode, data, "");
            if (piclocallists != null && piclocallists.size() > 0) {
                addPictureAdapter.addList(piclocallists);
            }
        }
    }


}
