/*
 * Collects a consultation application and submits it: a case summary, whether patients may join
 * and which ones, whether other doctors may join with a maximum count, and up to 10 pictures. Taps
 * go through onClick and two grid listeners. Chosen patients and the edited count return through
 * onActivityResult from ChoosePatientActivity and EdittextActivity, and picture results are handed
 * to ImageChooser. On submit, checkSubmitInfo validates, save uploads any pictures, and
 * applyConsultation then sends the request with the uploaded URLs. The toggles ispatient and
 * isDoctor are shared state read by both validation and the request.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPatientResultAdapter;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.eventbus.RefreshConsultationGonggaoEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请会诊
 */

public class ApplyConsultationActivity extends BaseTitleActivity  implements View.OnClickListener {

    /**
     * Read from the launching intent in initData; consultation_set_id and flag are sent with the
     * request, while doctor_name only appears in the assistant log text.
     */
    private String consultation_set_id,doctor_name,flag;

    protected Button btnSubmit;
    protected TextView tvIspatient,tvAddPatientnum;
    protected NoScrollGridView gvPatient;
    protected EditText etContent;
    protected NoScrollGridView gvImage;
    protected TextView tvIsdoctor,tvMaxnum;

    private AddPatientResultAdapter addPatientResultAdapter;
    private ImageChooser imageChooser;
    private AddPictureAdapter addPictureAdapter;
    /**
     * Server URLs returned by the picture upload and sent with the request; stays empty when no
     * pictures were added.
     */
    private List<String> addPicUrls = new ArrayList<>();
    /**
     * Local picture paths, refreshed from the picture adapter on each save and handed to the
     * upload.
     */
    private List<String> addPicLocals = new ArrayList<>();
    private List<ChoosePatientBean> selectPatientList = new ArrayList<>();
    /**
     * Group ids passed to and returned from ChoosePatientActivity so it can restore the earlier
     * choice; they are not sent with the application.
     */
    private List<String> selectGroupIdList = new ArrayList<>();

    /**
     * Both start as true; turning isDoctor off forces the maximum count to 0, and checkSubmitInfo
     * then skips the count check.
     */
    private boolean ispatient = true,isDoctor = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consultation_apply);
        setTopTxt("申请会诊");
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if(!checkSubmitInfo()) return;
            save();
        } else if (v.getId() == R.id.tv_ispatient) {   //是否允许患者参与
            new MyAlertView("是否允许患者参与", null, "取消", null, new String[]{"是", "否"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            // Changing the answer from no to yes drops any chosen patients and
                            // resets the count label to 0; picking the answer already set keeps
                            // the selection.
                            if (!ispatient) {
                                addPatientResultAdapter.clear();
                                selectGroupIdList.clear();
                                selectPatientList.clear();
                                tvAddPatientnum.setText("患者参与成员("+selectPatientList.size()+")");
                            }
                            ispatient = true;
                            tvIspatient.setText("是");
                            break;
                        case 1:
                            // Disallowing patients discards the selection, so no patient ids are
                            // sent.
                            if(ispatient) {
                                addPatientResultAdapter.clear();
                                selectGroupIdList.clear();
                                selectPatientList.clear();
                                tvAddPatientnum.setText("患者参与成员("+selectPatientList.size()+")");
                            }
                            ispatient = false;
                            tvIspatient.setText("否");
                            break;
                    }
                }
            }).show();

        } else if (v.getId() == R.id.tv_isdoctor) {   //是否允许其他医生参与
            new MyAlertView("是否允许其他医生参与", null, "取消", null, new String[]{"是", "否"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            isDoctor = true;
                            tvIsdoctor.setText("是");
                            tvMaxnum.setEnabled(true);
                            break;
                        case 1:
                            isDoctor = false;
                            tvIsdoctor.setText("否");
                            // Writing 0 and disabling the field means 0 is sent as the count while
                            // other doctors are excluded.
                            tvMaxnum.setText("0");
                            tvMaxnum.setEnabled(false);
                            break;
                    }
                }
            }).show();

        } else if (v.getId() == R.id.tv_maxnum) {   //最大人数
            // Opens a numeric editor prefilled with the current count; the edited text comes back
            // through onActivityResult.
            EdittextActivity.startForResult(this,1001,"申请会诊", EditInputType.NUMBER, "最大参与人数", tvMaxnum.getText().toString(),2);
        }
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button)findViewById( R.id.btn_submit );
        tvIspatient = (TextView)findViewById( R.id.tv_ispatient );
        tvAddPatientnum = (TextView)findViewById( R.id.tv_addPatientnum );
        gvPatient = (NoScrollGridView)findViewById( R.id.gv_patient );
        etContent = (EditText)findViewById( R.id.et_content );
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image); //上传图片
        tvIsdoctor = (TextView)findViewById( R.id.tv_isdoctor );
        tvMaxnum = (TextView)findViewById( R.id.tv_maxnum );

        addPatientResultAdapter = new AddPatientResultAdapter(this, null, true);
        gvPatient.setAdapter(addPatientResultAdapter);

        //初始化图片
        imageChooser = new ImageChooser(3, 2);
        addPictureAdapter = new AddPictureAdapter(this, null, true, null, 10);
        gvImage.setAdapter(addPictureAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnSubmit.setOnClickListener(this);
        tvIspatient.setOnClickListener(this);
        tvIsdoctor.setOnClickListener(this);
        tvMaxnum.setOnClickListener(this);

        gvPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the number of chosen items are the add cell, so tapping an
                // existing patient does nothing.
                if (id >= 0 && position >= addPatientResultAdapter.getItemsize()) {//新增
                    // Passes the current selections so the chooser starts from them, with a limit
                    // of 10 and request code 1.
                    startActivityForResult(
                            new Intent(ApplyConsultationActivity.this, ChoosePatientActivity.class)
                                    .putExtra("selectedlimit", 10)
                                    .putExtra("ispatient", ispatient)
                                    .putExtra("selectPatientList", (Serializable) selectPatientList)
                                    .putExtra("selectGroupIdList", (Serializable) selectGroupIdList)
                            , 1);
                }
            }
        });
        //上传图片
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0 && position >= addPictureAdapter.getItemsize()) {//新增
                    // Asks only for the room left under the 10-picture cap, e.g. with 3 pictures
                    // added, up to 7 more.
                    imageChooser.choosePictureToNumber(ApplyConsultationActivity.this, 10 - addPictureAdapter.getItemsize());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        doctor_name = getIntent().getStringExtra("doctor_name");
        consultation_set_id = getIntent().getStringExtra("consultation_set_id");
        flag = getIntent().getStringExtra("flag");   //0-团队会诊,1-专家会诊
        //初始化图片
        imageChooser = new ImageChooser(3, 2);
        addPictureAdapter = new AddPictureAdapter(this, null, true, null, 10);
        gvImage.setAdapter(addPictureAdapter);
        addPatientResultAdapter = new AddPatientResultAdapter(this, null, true);
        gvPatient.setAdapter(addPatientResultAdapter);
    }


    /**
     * Shows a toast and returns false at the first failed rule: the summary text is required, at
     * least one patient is needed when patients may join, and a non-blank, nonzero maximum is
     * needed when other doctors may join; e.g. a maximum of "0" is rejected only while isDoctor is
     * true.
     */
    private boolean checkSubmitInfo() {
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast("请填写病历摘要");
            return false;
        }
        if(ispatient){
            if(selectPatientList.size()<=0){
                showToast("请选择患者");
                return false;
            }
        }
        if(isDoctor) {  //如果允许其他医生参与  才填写其他　否则不填
            if (StringUtils.isBlank(tvMaxnum.getText().toString()) || StringUtils.toInt(tvMaxnum.getText().toString()) == 0) {
                showToast("请填写最大参与人数");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {
            if (data != null) {
                selectPatientList.clear();
                // The lists are replaced by the returned ones, and the adapter is emptied before
                // refilling so old entries don't remain next to the new ones.
                selectPatientList = (List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
                selectGroupIdList.clear();
                selectGroupIdList = (List<String>) data.getSerializableExtra("selectGroupIdList");
                addPatientResultAdapter.clear();
                addPatientResultAdapter.addList(selectPatientList);
                tvAddPatientnum.setText("患者参与成员("+selectPatientList.size()+")");
            }
        } else if(resultCode ==1001){
            tvMaxnum.setText(data.getStringExtra(EdittextActivity.intent_result));
        } else {  //图片
            // Every other result goes to ImageChooser; a null or empty path list leaves the
            // pictures unchanged.
            ArrayList<String> pathList = imageChooser.onActivityResult(requestCode, resultCode, data, "");
            if (pathList != null && pathList.size() > 0) {
                addPictureAdapter.addList(pathList);
            }
        }
    }


    private void save() {
        if(!checkSubmitInfo()) return;
        // When pictures are present, the request is sent from the upload's success callback so it
        // carries the server URLs; when there are none, it is sent at once with addPicUrls
        // unchanged.
        addPicLocals = addPictureAdapter.getAllItem();
        if (addPicLocals.size() > 0) {
            if (addPictureAdapter.getItemsize() > 0) {//有新增
                uploadImage();
            }
        } else {
            applyConsultation();
        }
    }

    private void uploadImage() {
        SettingTask.UploadingPictures(addPicLocals, new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onMsgSuccess(List<PictureBean> info) {
                super.onMsgSuccess(info);
                // Cleared first so a repeated upload doesn't append URLs from an earlier attempt;
                // the URLs keep the order of the returned list.
                addPicUrls.clear();
                for (PictureBean bean : info) {
                    addPicUrls.add(bean.getUrl());
                }
                applyConsultation();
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

    private void applyConsultation() {
        // The request takes patient ids rather than beans, so each selected patient is mapped to
        // its id.
        List<String> patient_baiyyyid = new ArrayList<>();  //转化为baiyyyid
        for(ChoosePatientBean bean : selectPatientList) {
            patient_baiyyyid.add(bean.getPatient_baiyyyid());
        }

        ConsultationTask.ApplyForCounsultation(consultation_set_id,flag,ispatient,etContent.getText().toString().trim(),
                isDoctor,tvMaxnum.getText().toString().trim(),patient_baiyyyid,addPicUrls, new ApiCallBack2(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                        // The button stays disabled while the request is in flight, which blocks a
                        // second submission; onFinish enables it again.
                        btnSubmit.setEnabled(false);
                    }
                    @Override
                    public void onMsgSuccess(Object info) {
                        super.onMsgSuccess(info);
                        showToast("申请成功");
                        //清空参与会诊列表
                        selectPatientList.clear();
                        selectGroupIdList.clear();
                        addPatientResultAdapter.clear();
                        // Posts a refresh event before the screen closes so that subscribers can
                        // reload.
                        EventBus.getDefault().post(new RefreshConsultationGonggaoEvent(true));
                        // Only assistants record an operation log; flag "1" is logged as an expert
                        // consultation, and any other value as a team consultation.
                        if(RightUtil.isAssistant()) PrescriptionTask.addAssistantOperateLog("1".equals(flag)?String.format("%s 申请了医生%s的专家会诊", UserDao.getOperatorName(), doctor_name): String.format("%s 申请了医生%s的团队会诊", UserDao.getOperatorName(), doctor_name), new ApiCallBack2());
                        finish();
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        btnSubmit.setEnabled(true);
                    }
                }
        );
    }
}
