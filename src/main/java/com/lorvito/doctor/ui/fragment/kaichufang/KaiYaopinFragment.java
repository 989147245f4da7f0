/*
 * Builds and submits a drug prescription from a form that holds the patient, practice hospital and
 * department, allergies, diagnosis, pharmacy, a drug list with usages and a short description that
 * can also be dictated. initData fills the form from a re-prescription, a passed drug list or a
 * passed patient, then asks the server for the last hospital used, which can in turn look up the
 * last pharmacy. Picker screens are opened with startActivityForResult, and onActivityResult
 * writes their results into the fields that both submit calls read. Submitting runs validation,
 * then a password-status query that leads to direct submission, a password dialog or a fingerprint
 * check. It then posts the non-global drugs and the global drugs as separate prescriptions,
 * non-global first, before sending refresh events and opening a detail or list screen.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiChufangDrug2Adapter;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.ChufangDrugstore;
import com.lorvito.doctor.bean.ChufangHospital;
import com.lorvito.doctor.bean.Cprescription;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.PrescriptionDrug;
import com.lorvito.doctor.bean.PrescriptionInfo;
import com.lorvito.doctor.bean.PrescriptionPasswordStatusBean;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.lorvito.doctor.bean.RePrescriptionInfo;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.eventbus.RefreshMoneyEvent;
import com.lorvito.doctor.eventbus.RefreshPatientDetailEvent;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.AllergicActivity;
import com.lorvito.doctor.ui.activity.chufang.ChufangInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangSubmitListActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreByMapActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectUsageActivity;
import com.lorvito.doctor.ui.activity.chufang.ZhenduanActivity;
import com.lorvito.doctor.ui.activity.personalcenter.ChufangPwdMainActivity;
import com.lorvito.doctor.ui.activity.personalcenter.SelectHospitalActivity;
import com.lorvito.doctor.ui.dialog.FingerCheckDialog;
import com.lorvito.doctor.ui.dialog.PasswordInputDialog;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.FingerprintUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment state is split between view widgets, whose text is read back at submit time (patient
 * name, diagnosis, description), and plain fields (ids, names, flags), which the picker results
 * and the server lookups overwrite.
 */
public class KaiYaopinFragment extends BaseFragment implements View.OnClickListener {

    protected TextView tvDrugNum;
    protected TextView tvHospitalName;
    protected TextView tvPatientName;
    protected TextView tv_patientSexAge;
    protected ImageView ivPatientArrow;
    protected TextView tvAllergic;
    protected TextView tvDiagnosis;

    /**
     * Request signature for the non-global submit. submitChufangType creates it only when it is
     * blank, so a retry after a failed request reuses the same value, and cleanData empties it
     * once a prescription has gone through.
     */
    String app_sign = "";
    /**
     * Request signature for the global submit, created lazily in the same way by submitChufangType
     * or by the non-global success callback.
     */
    String app_sign_isGlobal = "";

    protected EditText etDescribe;

    protected ImageView ivStoreNameDelete;
    protected TextView tvStoreName;
    protected LinearLayout llStoreName;

    protected TextView tvAddDrug;
    protected NoScrollListView lvDrugList;

    protected ImageView ivDoctorSign;
    protected LinearLayout bottom;
    protected LinearLayout llDoctorSign;

    protected Button btnSubmit;

    /**
     * Stays null until a patient comes from the bundle, a re-prescription or the patient picker.
     * The allergy click checks for null, and submission reads its id and name.
     */
    private Patient curPatient;
    /**
     * Holds the working drug list. getBeanListCopy is used for counts, validation, the JSON sent
     * to the drug picker and the global/non-global split, while getItem is used to write a chosen
     * usage back into a row.
     */
    private KaiChufangDrug2Adapter drugAdapter;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * When true, the pharmacy comes with the hospital. submitCheck then requires drugStoreId, and
     * a pharmacy picked on the map does not get a delete icon.
     */
    private boolean hosp_is_special = false;//true 专属药房
    private String hospId = "";
    private String deptId = "";
    private String deptName = "";
    /**
     * Id returned by the diagnosis picker and sent with both submits. It stays null when the
     * diagnosis text came from a re-prescription and no picker was used.
     */
    public  String selectDiagnoseId;
    private String drugStoreId = "";
    private String drugStoreName = "";
    /**
     * Row index recorded by onSelectUsage and read back when the usage screen returns. It is -1
     * until a row asks for a usage.
     */
    private int selectDrugUsagePosition = -1;

    private String represcription_id = "";//续方传主处方id
    /**
     * Filled only in the re-prescription branch of initData, from the Cprescription part;
     * otherwise both submits send an empty string.
     */
    private String origion_prescription_id = "";//主处方id
    private String hospName;
    private String chufang_type = "39";//开处方类型

    /**
     * drugLists, drugGlobalLists and preList are rebuilt by submitChufangType on each attempt.
     * preList collects one record per prescription that has been submitted, so a size of 2 means
     * both parts went through.
     */
    List<Drug> drugLists = new ArrayList<>();
    List<Drug> drugGlobalLists = new ArrayList<>();
    List<PrescriptionRecordBean> preList = new ArrayList<>();
    PasswordInputDialog passwordInputDialog;
    FingerCheckDialog fingerCheckDialog;
    private RecognizerDialog mIatDialog;
    protected ImageView iv_voice_input;

    /**
     * Static, so it is shared by every instance of this fragment. initView clears it, the
     * diagnosis picker replaces it, and cleanData swaps in a new empty list. It is sent back to
     * the picker so earlier choices show as selected.
     */
    public static List<Zhenduan> selectDiagnoseList = new ArrayList<>();

    /**
     * Stores the drug list JSON under "add_drug_list", which initData hands to addDrugResult. The
     * "represcription", "represcription_id" and "patientDetail" keys that initData also reads are
     * not set by this factory.
     */
    public static KaiYaopinFragment newInstance(String addDrugList) {
        KaiYaopinFragment fragment = new KaiYaopinFragment();
        Bundle args = new Bundle();
        args.putString("add_drug_list", addDrugList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views, builds the image options and the drug adapter, loads the doctor's signature
     * image and empties the static diagnosis list, so a selection left by an earlier screen is not
     * shown.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        tvDrugNum = (TextView) view.findViewById(R.id.tv_drugNum);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvHospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
        tvHospitalName.setOnClickListener(this);
        tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
        tvPatientName.setOnClickListener(this);
        tv_patientSexAge = (TextView) view.findViewById(R.id.tv_patientSexAge);
        tv_patientSexAge.setOnClickListener(this);
        ivPatientArrow = (ImageView) view.findViewById(R.id.iv_patient_arrow);
        tvAllergic = (TextView) view.findViewById(R.id.tv_allergic);
        tvAllergic.setOnClickListener(this);
        tvDiagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
        tvDiagnosis.setOnClickListener(this);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        iv_voice_input = (ImageView) view.findViewById(R.id.iv_voice_input);
        tvStoreName = (TextView) view.findViewById(R.id.tv_storeName);
        llStoreName = (LinearLayout) view.findViewById(R.id.ll_storeName);
        llStoreName.setOnClickListener(this);
        ivStoreNameDelete = (ImageView) view.findViewById(R.id.iv_storeNameDelete);
        ivStoreNameDelete.setOnClickListener(this);
        tvAddDrug = (TextView) view.findViewById(R.id.tv_addDrug);
        lvDrugList = (NoScrollListView) view.findViewById(R.id.lv_drugList);
        ivDoctorSign = (ImageView) view.findViewById(R.id.iv_doctorSign);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        llDoctorSign = (LinearLayout) view.findViewById(R.id.ll_doctorSign);
        imageLoader = ImageLoader.getInstance();
        // The signature drawable is used as the placeholder while loading, for an empty URI and on
        // failure, so the signature area always shows an image. RGB_565 keeps the bitmap small.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_qianming)
                .showImageForEmptyUri(R.drawable.ic_qianming)
                .showImageOnFail(R.drawable.ic_qianming)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        drugAdapter = new KaiChufangDrug2Adapter(getActivity(), new KaiChufangDrug2Adapter.OnKaiChufangDrugListener() {
            @Override
            public void onDelete(int position) {
                // Focus is dropped before the row is removed so that no row view keeps input focus
                // while the list changes.
                View currentFocus = lvDrugList.getFocusedChild();
                if(currentFocus != null){
                    currentFocus.clearFocus();
                }
                drugAdapter.remove(position);
                // The count is read after removal; for example, deleting one of 3 drugs shows
                // "您共选择了2种药品".
                tvDrugNum.setText("您共选择了" + drugAdapter.getBeanListCopy().size() + "种药品");
                // With no drugs left, the bottom bar and signature are hidden, matching the empty
                // state set by addDrugResult and cleanData.
                if (drugAdapter.getBeanListCopy().size() <= 0) {
                    //药品列表没有药品了，要隐藏医生签名
                    bottom.setVisibility(View.GONE);
                    llDoctorSign.setVisibility(View.GONE);
                } else {
                    // addDrugResult hides the add button at 5 or more drugs, so deleting one of 5
                    // leaves 4 and brings the button back.
                    tvAddDrug.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSelectUsage(int position, String us_dosage) {
                // The row is remembered here because the usage screen returns only the text, and
                // onActivityResult must know which drug to update.
                selectDrugUsagePosition = position;
                Intent intent = new Intent(getContext(), SelectUsageActivity.class);
                intent.putExtra("usage", us_dosage);
                startActivityForResult(intent, SelectUsageActivity.SELECT_USAGE_RESULT);
            }
        });
        lvDrugList.setAdapter(drugAdapter);
        imageLoader.displayImage(UserDao.getSignature_pic(), ivDoctorSign, options);

        // Runs on every view creation, so a diagnosis chosen on an earlier prescription screen
        // does not carry into this one.
        selectDiagnoseList.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kaiyaopin;
    }

    /**
     * Re-registers the listeners set in initView and adds the ones for the add-drug text and the
     * voice icon. setOnClickListener replaces the previous listener, so the repeats do no harm.
     * The null patient listeners that initData sets for a passed patient only hold if initData
     * runs after this method.
     */
    @Override
    public void initListener() {
        super.initListener();
        btnSubmit.setOnClickListener(this);
        tvHospitalName.setOnClickListener(this);
        tvPatientName.setOnClickListener(this);
        tv_patientSexAge.setOnClickListener(this);
        tvAllergic.setOnClickListener(this);
        tvDiagnosis.setOnClickListener(this);
        llStoreName.setOnClickListener(this);
        ivStoreNameDelete.setOnClickListener(this);
        tvAddDrug.setOnClickListener(this);
        iv_voice_input.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Moving focus onto the submit button takes it off any text field in the drug rows before
        // submitCheck reads the list.
        if (v.getId() == R.id.btn_submit) {//提交处方
            btnSubmit.setFocusable(true);
            btnSubmit.setFocusableInTouchMode(true);
            btnSubmit.requestFocus(R.id.btn_submit);
            submitCheck();
        } else if (v.getId() == R.id.tv_hospitalName) {//选择医院
            // RightUtil.Authority() gates both the hospital and the pharmacy pickers; when it
            // returns false, no picker is opened.
            if (!RightUtil.Authority()) {
                return;
            }
            startActivityForResult(new Intent(getContext(), SelectHospitalActivity.class), SelectHospitalActivity.SELECT_HOSP_RESULT);
        } else if (v.getId() == R.id.tv_patientName || v.getId() == R.id.tv_patientSexAge) {//选择患者
            startActivityForResult(new Intent(getContext(), SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (v.getId() == R.id.tv_allergic) {//选择患者过敏源
            if (curPatient == null) {
                showToast("请先选择患者");
                return;
            }
            startActivityForResult(new Intent(getContext(), AllergicActivity.class)
                    .putExtra("patient_id", curPatient.getPatientId()), AllergicActivity.SELECT_ALLERGIC_RESULT);
        } else if (v.getId() == R.id.tv_diagnosis) {//选择诊断
            // The current selection is passed as a Serializable so the picker can show it; the
            // picker returns the whole new list, a joined name and an id.
            startActivityForResult(new Intent(getContext(), ZhenduanActivity.class).putExtra("selectDiagnoseList", (Serializable) selectDiagnoseList), ZhenduanActivity.SELECT_DIAGNOSIS_RESULT);
        } else if (v.getId() == R.id.ll_storeName) {//选择药店
            if (!RightUtil.Authority()) {
                return;
            }
            // The drug codes are joined with commas so the pharmacy list can be filtered by the
            // drugs already chosen. Request code 322 is matched in onActivityResult against the
            // map screen's result code.
            String drugId = getTrade_drug_str();
            startActivityForResult(SelectDrugStoreActivity.startForResult(getContext(), 1, drugId, hosp_is_special, hospId), 322);
        } else if (v.getId() == R.id.iv_storeNameDelete) {//删除药店
            // Clears only the pharmacy; hosp_is_special is left as it is, so a special hospital
            // will fail submitCheck until a pharmacy is chosen again.
            drugStoreId = "";
            drugStoreName = "";
            tvStoreName.setText("");
            ivStoreNameDelete.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_addDrug) {//添加药品
            Intent intent = new Intent(getContext(), SelectDrugActivity.class);
            // The current list goes out as JSON together with the hospital and pharmacy ids. The
            // picker returns the full list under "add_drug_list", and addDrugResult uses it to
            // replace the adapter contents.
            intent.putExtra("drug_list", GsonUtil.toJson(drugAdapter.getBeanListCopy()));
            intent.putExtra("hospitalId", hospId);
            intent.putExtra("drug_store_id", drugStoreId);
            intent.putExtra("drug_type", 4);
            startActivityForResult(intent, SelectDrugActivity.SELECT_DRUG_RESULT);
        } else if (v.getId() == R.id.iv_voice_input) {
            // mIatDialog is created in initData; recognised text goes to
            // mRecognizerDialogListener, which appends it to the description.
            mIatDialog.show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The recogniser dialog gets no init listener; its results are handled by
        // mRecognizerDialogListener.
        mIatDialog = new RecognizerDialog(getActivity(), null);
        mIatDialog.setListener(mRecognizerDialogListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The re-prescription branch is checked first, so "add_drug_list" and "patientDetail"
            // are ignored when a re-prescription is present.
            if (bundle.containsKey("represcription")) {
                //续方数据初始化
                represcription_id = bundle.getString("represcription_id");
                RePrescriptionInfo rePrescriptionInfo = (RePrescriptionInfo) bundle.getSerializable("represcription");
                // Taken from the Cprescription part and sent with both submits; the
                // "represcription_id" extra is stored separately in represcription_id.
                origion_prescription_id = rePrescriptionInfo.getCprescription().getPrescription_id();
                setPrescriptionInfo(rePrescriptionInfo);
            } else {
                //选择添加药品结果初始化
                if (bundle.containsKey("add_drug_list")) {
                    addDrugResult(bundle.getString("add_drug_list"));
                }
                //传递患者信息初始化
                if (bundle.containsKey("patientDetail")) {
                    // For a passed patient, the listeners are removed and the arrow is hidden, so
                    // the patient cannot be changed on this screen.
                    tvPatientName.setOnClickListener(null);
                    tv_patientSexAge.setOnClickListener(null);
                    ivPatientArrow.setVisibility(View.GONE);
                    PatientDetail patientDetail = (PatientDetail) bundle.getSerializable("patientDetail");
                    curPatient = new Patient();
                    curPatient.setPatientId(patientDetail.getPatientId());
                    curPatient.setPatientName(patientDetail.getPatientName());
                    // The sex from PatientDetail goes through StringUtils.getSex when stored, and
                    // the stored value goes through it again for display on the next lines.
                    curPatient.setPatientSex(StringUtils.getSex(patientDetail.getSex()));
                    curPatient.setAge(patientDetail.getAge());
                    curPatient.setPhoneNo(patientDetail.getPhoneNo());
                    curPatient.setAreaCode(patientDetail.getAreaCode());
                    curPatient.setBirthday(patientDetail.getBirthday());
                    tvPatientName.setText(curPatient.getPatientName());
                    tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
                    // Allergies are loaded asynchronously; getAllergic writes them into tvAllergic
                    // when the response arrives.
                    getAllergic(patientDetail.getPatientId());
                }
            }
        }
        // Runs on every path. During a re-prescription it still sets the hospital and department,
        // but each branch skips the pharmacy because represcription_id is not blank.
        getLastPrescriptionHospital();
    }

    //显示传递来的处方单信息，续方时不可修改患者与药店
    private void setPrescriptionInfo(RePrescriptionInfo rePrescriptionInfo) {
        // The patient id is needed only for the allergy lookup: the local database is tried first,
        // and the server is called only when no local row matches the main user id.
        Patient patient = PatientDao.getPatientByMainUserId(getContext(), rePrescriptionInfo.getPrescription().getPatient_ixdavex());
        if (patient != null) {
            getAllergic(patient.getPatientId());
        } else {
            PatientTask.getPatientByMainUserId(rePrescriptionInfo.getPrescription().getPatient_ixdavex(), new ApiCallBack2<PatientDetail>() {
                @Override
                public void onMsgSuccess(PatientDetail data) {
                    super.onMsgSuccess(data);
                    getAllergic(data.getPatientId());
                }
            });
        }

        PrescriptionInfo prescription = rePrescriptionInfo.getPrescription();
        Cprescription cPrescription = rePrescriptionInfo.getCprescription();
        // The patient is rebuilt from the prescription, with age derived from the birthday, so the
        // form shows the prescription's patient whether or not the lookup above finds one.
        curPatient = new Patient();
        curPatient.setPatientId(prescription.getPatient_id());
        curPatient.setPatientName(prescription.getPatient_name());
        curPatient.setPatientSex(prescription.getPatient_sex());
        curPatient.setAge(AgeUtils.getAgeByStrBirthday(prescription.getPatient_birthday()) + "");
        curPatient.setBirthday(prescription.getPatient_birthday());
        curPatient.setAreaCode(prescription.getArea_code());
        tvPatientName.setText(curPatient.getPatientName());
        // The patient views and the pharmacy row are disabled, and the delete icon is hidden, so a
        // re-prescription keeps the original patient and pharmacy.
        tvPatientName.setEnabled(false);
        tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
        tv_patientSexAge.setEnabled(false);
        tvDiagnosis.setText(prescription.getDisease());
        tvStoreName.setText(cPrescription.getDrugstore_name());
        llStoreName.setEnabled(false);
        ivStoreNameDelete.setVisibility(View.GONE);
        drugStoreName = cPrescription.getDrugstore_name();
        drugStoreId = cPrescription.getIntent_drugstore();
        // The original drugs are converted and added, and the signature area is then shown,
        // because the list is not empty here unless the prescription had no drugs.
        drugAdapter.addAll(PrescriptionDrugToDrug(prescription.getDetail()));
        tvDrugNum.setText("您共选择了" + drugAdapter.getCount() + "种药品");

        bottom.setVisibility(View.VISIBLE);
        llDoctorSign.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a comma-joined list of drug codes: codes A and B become ",A,B" in the buffer, and
     * substring(1) gives "A,B". A null or empty list gives "".
     */
    private String getTrade_drug_str() {
        StringBuffer buffer = new StringBuffer();
        List<Drug> drugs = drugAdapter.getBeanListCopy();
        if (drugs != null && drugs.size() > 0) {
            for (Drug drug : drugs) {
                buffer.append(",");
                buffer.append(drug.getDrugCode());
            }
        }
        if (buffer.length() > 0) {
            return buffer.substring(1);
        }
        return "";
    }

    //获取最近一次开方信息
    private void getLastPrescriptionHospital() {
        // Handles three outcomes. Success uses the first entry, an empty result falls back to
        // getUsefulHospital, and a failure falls back to the default hospital or the first
        // hospital in the list.
        PrescriptionTask.getLastChufangHospital(new ApiCallBack2<List<ChufangHospital>>() {
            @Override
            public void onMsgSuccess(List<ChufangHospital> data) {
                super.onMsgSuccess(data);
                // Only the first entry is used; an empty list is handled by
                // onResultNullOrEmptyList.
                ChufangHospital hospital = data.get(0);

                // Uncertified doctors take the last hospital as it is, without checking it against
                // their hospital list. Certified doctors reuse it only when containsHospital finds
                // it with status "2". Otherwise a usable hospital is taken instead. On every path
                // both "1" and "true" mark it special.
                if (!StringUtils.isEqual("2", UserDao.getCertification_status())) {
                    //没有认证
                    hosp_is_special = "1".equalsIgnoreCase(hospital.getIs_special()) || "true".equalsIgnoreCase(hospital.getIs_special());
                    // Unlike the certified branches below, hosp_is_special is set before the
                    // re-prescription check, so it reflects the last hospital even during a
                    // re-prescription.
                    hospId = hospital.getHosp_id();
                    hospName = hospital.getHosp_name();
                    tvHospitalName.setText(hospital.getHosp_name());
                    deptId = hospital.getDept_id();
                    deptName = hospital.getDept_name();
                    // The pharmacy is filled automatically only for a new prescription; a
                    // re-prescription keeps the pharmacy set by setPrescriptionInfo.
                    if (!StringUtils.isNotBlank(represcription_id)) {
                        if (hosp_is_special) {
                            // A special hospital's own pharmacy is taken without showing the
                            // delete icon; other hospitals look up the last pharmacy used.
                            tvStoreName.setText(hospital.getDrugstore_name());
                            drugStoreId = hospital.getDrugstore_id();
                            drugStoreName = hospital.getDrugstore_name();
                        } else {
                            GetLastPrescriptionDrugStroe();
                        }
                    }
                } else {
                    //已认证
                    if (UserDao.getHospitalList() != null && containsHospital(UserDao.getHospitalList(), hospital)) {
                        //以上次处方为准
                        hospId = hospital.getHosp_id();
                        hospName = hospital.getHosp_name();
                        tvHospitalName.setText(hospital.getHosp_name());
                        deptId = hospital.getDept_id();
                        deptName = hospital.getDept_name();
                        if (!StringUtils.isNotBlank(represcription_id)) {
                            if ("1".equalsIgnoreCase(hospital.getIs_special()) || "true".equalsIgnoreCase(hospital.getIs_special())) {
                                hosp_is_special = true;
                                tvStoreName.setText(hospital.getDrugstore_name());
                                drugStoreId = hospital.getDrugstore_id();
                                drugStoreName = hospital.getDrugstore_name();
                            } else {
                                hosp_is_special = false;
                                GetLastPrescriptionDrugStroe();
                            }
                        }
                    } else {
                        //上次处方的执业点不可用，给医院默认值
                        HospitalBean h_bean = getUsefulHospital();
                        // A null result means getUsefulHospital has already shown the alert that
                        // finishes the activity, so nothing more is set here.
                        if (h_bean == null) return;
                        hospId = h_bean.getHospId();
                        hospName = h_bean.getHospName();
                        tvHospitalName.setText(hospName);
                        deptId = h_bean.getDeptId();
                        deptName = h_bean.getDeptName();
                        if (!StringUtils.isNotBlank(represcription_id)) {
                            if ("1".equalsIgnoreCase(h_bean.getIsSpecial()) || "true".equalsIgnoreCase(h_bean.getIsSpecial())) {
                                hosp_is_special = true;
                                tvStoreName.setText(h_bean.getDrugStoreName());
                                drugStoreId = h_bean.getDrugStoreId();
                                drugStoreName = h_bean.getDrugStoreName();
                            } else {
                                hosp_is_special = false;
                                GetLastPrescriptionDrugStroe();
                            }
                        }
                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ChufangHospital>> response) {
                super.onResultNullOrEmptyList(response);
                //取一个正常的执业医院和药房
                HospitalBean h_bean = getUsefulHospital();
                if (h_bean == null) return;
                hospId = h_bean.getHospId();
                hospName = h_bean.getHospName();
                tvHospitalName.setText(hospName);
                deptId = h_bean.getDeptId();
                deptName = h_bean.getDeptName();
                if (!StringUtils.isNotBlank(represcription_id)) {
                    if ("1".equalsIgnoreCase(h_bean.getIsSpecial()) || "true".equalsIgnoreCase(h_bean.getIsSpecial())) {
                        hosp_is_special = true;
                        tvStoreName.setText(h_bean.getDrugStoreName());
                        drugStoreId = h_bean.getDrugStoreId();
                        drugStoreName = h_bean.getDrugStoreName();
                    } else {
                        hosp_is_special = false;
                        GetLastPrescriptionDrugStroe();
                    }
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                //以默认医院
                if (UserDao.getDefaultHospital() != null) {
                    HospitalBean defaultHospitalBean = UserDao.getDefaultHospital();
                    hospId = defaultHospitalBean.getHospId();
                    hospName = defaultHospitalBean.getHospName();
                    tvHospitalName.setText(defaultHospitalBean.getHospName());
                    deptId = defaultHospitalBean.getDeptId();
                    deptName = defaultHospitalBean.getDeptName();
                } else {
                    List<HospitalBean> hospitalBeans = UserDao.getHospitalList();
                    if (hospitalBeans != null && hospitalBeans.size() > 0) {
                        HospitalBean defaultHospitalBean = hospitalBeans.get(0);
                        hospId = defaultHospitalBean.getHospId();
                        hospName = defaultHospitalBean.getHospName();
                        tvHospitalName.setText(defaultHospitalBean.getHospName());
                        deptId = defaultHospitalBean.getDeptId();
                        deptName = defaultHospitalBean.getDeptName();
                    }
                }
            }
        });
    }

    //获取上次开方所用药店
    private void GetLastPrescriptionDrugStroe() {
        // Called only when the chosen hospital is not special and this is not a re-prescription.
        PrescriptionTask.GetLastPrescriptionDrugStroeByDoctorMainId(chufang_type, new ApiCallBack2<List<ChufangDrugstore>>() {
            @Override
            public void onMsgSuccess(List<ChufangDrugstore> data) {
                super.onMsgSuccess(data);
                // The first entry is the pharmacy used last. The delete icon is shown because a
                // pharmacy for a non-special hospital can be removed.
                ChufangDrugstore store = data.get(0);
                tvStoreName.setText(store.getDrugstore_name());
                drugStoreId = store.getDrugstore_id();
                drugStoreName = store.getDrugstore_name();
                ivStoreNameDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tvStoreName.setText("");
                drugStoreId = "";
                drugStoreName = "";
            }
        });
    }

    //判断数组中是否包含指定的医院
    private boolean containsHospital(List<HospitalBean> datas, ChufangHospital item) {
        // Compares ids after turning a null id into "", and counts a match only when its status is
        // "2". A matching id with another status does not end the scan, so a later duplicate with
        // status "2" still returns true.
        for (HospitalBean bean : datas) {
            if (StringUtils.nullStrToEmpty(bean.getHospId()).equals(item.getHosp_id())) {
                if ("2".equals(bean.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    //取一个可以用的执业点 取默认执业点，取不到再取执业点列表中第一个可用的医院
    private HospitalBean getUsefulHospital() {
        // Prefers the default hospital when its status is "2", otherwise the first hospital in the
        // list with status "2"; a null list counts as empty.
        HospitalBean hospitalBean = UserDao.getDefaultHospital();
        if (hospitalBean != null && "2".equals(hospitalBean.getStatus())) {
            return hospitalBean;
        } else {
            List<HospitalBean> hospitalBeans = UserDao.getHospitalList();
            if (hospitalBeans == null) hospitalBeans = new ArrayList<>();
            for (HospitalBean bean : hospitalBeans) {
                if ("2".equals(bean.getStatus())) {
                    return bean;
                }
            }
        }
        // With no usable hospital, an alert is shown whose button finishes the activity, and null
        // is returned. Every caller in this class returns at once on null.
        new MyAlertView("提示", "没有可用的执业地点,请先添加", null, null,
                new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                getActivity().finish();
            }
        }).show();
        return null;
    }

    //获取患者过敏源
    private void getAllergic(String patiendId) {
        // Joins the allergen names with commas: entries A, B and C give "A", then "A,B", then
        // "A,B,C". An empty result shows "无".
        PrescriptionTask.queryPatientAllergic(patiendId, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> data) {
                super.onMsgSuccess(data);
                // The response can arrive after the screen has gone, so the views are only touched
                // while the activity exists and isDestroy is false.
                if (getActivity() != null && !isDestroy) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            tvAllergic.setText(data.get(i).getAllergic());
                        } else {
                            tvAllergic.setText(tvAllergic.getText().toString() + "," + data.get(i).getAllergic());
                        }
                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> response) {
                super.onResultNullOrEmptyList(response);
                if (getActivity() != null && !isDestroy) {
                    tvAllergic.setText("无");
                }
            }
        });
    }

    private void submitCheck() {
        // This holds the displayed patient name, not an id; an empty name means no patient has
        // been chosen.
        String patientId = tvPatientName.getText().toString();
        // Checks run in order and stop at the first failure with a toast. The diagnosis check uses
        // the displayed text, so the disease text of a re-prescription passes without a picker id.
        String diagnosisStr = tvDiagnosis.getText().toString();

        if (StringUtils.isEmpty(patientId)) {
            showToast("请选择患者");
            return;
        }
        if (StringUtils.isEmpty(diagnosisStr)) {
            showToast("请输入或添加诊断");
            return;
        }
        if (StringUtils.isBlank(hospId)) {
            showToast("医院不能为空");
            return;
        }
        if (drugAdapter.getBeanListCopy().size() <= 0) {
            showToast("请选择药品");
            return;
        }
        List<Drug> drugs = drugAdapter.getBeanListCopy();
        // Every drug must have a usage; the first drug without one stops the check.
        for (int i = 0; i < drugs.size(); i++) {
            Drug drug = drugs.get(i);
            if (StringUtils.isEmpty(drug.getUsage())) {
                showToast("请输入药品用法用量");
                return;
            }
        }
        // A pharmacy is required only for a special hospital. After the local checks pass, the
        // password status decides how the doctor is verified.
        if (hosp_is_special && StringUtils.isBlank(drugStoreId)) {
            showToast("请选择药店");
            return;
        }
        getPwdStatus();
    }

    //全局处方，非全局处方要分开提交
    public void submitChuFang() {
        // Status "2" is the same certified value checked in getLastPrescriptionHospital.
        // Uncertified doctors are warned, but submission still goes ahead once they tap OK.
        if (!"2".equals(UserDao.getCertification_status())) {
            new MyAlertView("提示", "您还未认证，不能完成取药流程", null, null, new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    submitChufangType();
                }
            }).show();
        } else {
            submitChufangType();
        }
    }

    private void submitChufangType(){

        // New lists are built on each attempt, so records from a failed earlier attempt do not
        // carry over into preList.
        drugLists = new ArrayList<>();
        drugGlobalLists = new ArrayList<>();
        preList = new ArrayList<>();
        for (Drug drug : drugAdapter.getBeanListCopy()) {
            // Drugs whose isGlobal is exactly "1" go to the global prescription; any other value,
            // including null, goes to the normal one.
            if (StringUtils.isEqual("1", drug.getIsGlobal())) {
                drugGlobalLists.add(drug);
            } else {
                drugLists.add(drug);
            }
        }
        // The non-global part goes first, and its success callback starts the global part. For
        // example, 3 drugs with one global give a 2-drug submit, then a 1-drug submit, and preList
        // reaches 2. With only global drugs, one global submit is made.
        if (drugLists.size() > 0) {
            if (StringUtils.isBlank(app_sign)) {
                app_sign = StringUtils.getRandomString();
            }
            submitChufangFinal();
        } else if (drugGlobalLists.size() > 0) {
            if (StringUtils.isBlank(app_sign_isGlobal)) {
                app_sign_isGlobal = StringUtils.getRandomString();
            }
            submitGlobalChufangFinal();
        }
    }

    private void submitChufangFinal() {
        // The first argument false marks the non-global prescription; only the non-global drugs
        // are sent, with the shared form fields.
        PrescriptionTask.kaichufang(false,
                app_sign,
                origion_prescription_id,
                drugStoreId,
                drugStoreName,
                chufang_type,
                tvDiagnosis.getText().toString(),
                selectDiagnoseId,
                etDescribe.getText().toString(),
                hospId,
                hospName,
                deptId,
                deptName,
                represcription_id,
                curPatient,
                drugLists, "",
                new ApiCallBack2<String>() {
                    @Override
                    public void onMsgSuccess(String prescriptionId) {
                        super.onMsgSuccess(prescriptionId);
                        // When global drugs remain, this prescription is recorded in preList and
                        // the global submit is chained; otherwise the flow finishes with this
                        // prescription's id.
                        if (drugGlobalLists.size() > 0) {
                            PrescriptionRecordBean bean = new PrescriptionRecordBean();
                            bean.setEffective_date(DateUtil.getCurrentDate());
                            bean.setPrescription_id(prescriptionId);
                            bean.setPatient_name(curPatient.getPatientName());
                            bean.setPrescription_type(chufang_type);
                            bean.setSymptom(tvDiagnosis.getText().toString());
                            bean.setStatus("有效");
                            preList.add(bean);
                            if (StringUtils.isBlank(app_sign_isGlobal)) {
                                app_sign_isGlobal = StringUtils.getRandomString();
                            }
                            submitGlobalChufangFinal();
                        } else {
                            showToast("提交成功");
                            submitFinish(prescriptionId);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                        // The button stays disabled while a request is running, which blocks a
                        // second tap, and onFinish enables it again.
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

    private void submitGlobalChufangFinal() {
        PrescriptionTask.kaichufang(true,
                app_sign_isGlobal,
                origion_prescription_id,
                drugStoreId,
                drugStoreName,
                chufang_type,
                tvDiagnosis.getText().toString(),
                selectDiagnoseId,
                etDescribe.getText().toString(),
                hospId,
                hospName,
                deptId,
                deptName,
                represcription_id,
                curPatient,
                drugGlobalLists, "",
                new ApiCallBack2<String>() {
                    @Override
                    public void onMsgSuccess(String prescriptionId) {
                        super.onMsgSuccess(prescriptionId);
                        // The global prescription is always recorded. After a mixed submit preList
                        // has 2 entries, and after a global-only submit it has 1.
                        showToast("提交成功");
                        PrescriptionRecordBean bean = new PrescriptionRecordBean();
                        bean.setEffective_date(DateUtil.getCurrentDate());
                        bean.setPrescription_id(prescriptionId);
                        bean.setPatient_name(curPatient.getPatientName());
                        bean.setPrescription_type(chufang_type);
                        bean.setSymptom(tvDiagnosis.getText().toString());
                        bean.setStatus("有效");
                        preList.add(bean);
                        submitFinish(prescriptionId);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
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

    private void submitFinish(String prescriptionId) {
        // The patient detail refresh is always posted; the record-list and money refreshes are
        // posted only for a re-prescription.
        EventBus.getDefault().post(new RefreshPatientDetailEvent());
        if (StringUtils.isNotBlank(represcription_id)) {
            //续方申请广播
            EventBus.getDefault().post(new RefreshPatientRecordListEvent("xufang"));
            EventBus.getDefault().post(new RefreshMoneyEvent("refresh"));
        }
        // Assistants get an operation log line naming the operator and the patient, worded as a
        // re-prescription approval or as a new prescription.
        if (RightUtil.isAssistant()) {
            String message = StringUtils.isNotBlank(represcription_id)
                    ? String.format("%s同意了患者%s的续方申请", UserDao.getOperatorName(), curPatient.getPatientName())
                    : String.format("%s为患者%s完成了一次开处方操作", UserDao.getOperatorName(), curPatient.getPatientName());
            PrescriptionTask.addAssistantOperateLog(message, new ApiCallBack2<>());
        }
        // The form is reset before navigation; curPatient and preList are not touched by
        // cleanData, so the branch below can still use them.
        cleanData();
        //同时提交了两张处方时显示处方列表，否则显示处方详情
        if (2 == preList.size()) {
            Intent intent = new Intent(getContext(), KaiChufangSubmitListActivity.class);
            intent.putExtra("list", (Serializable) preList);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), ChufangInfoActivity.class);
            intent.putExtra("prescription_id", prescriptionId);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as on a cancelled picker, is ignored. Each branch below needs the request
        // code and the result code to equal the same constant, except the pharmacy branch.
        if (data == null) {
            return;
        }
        if (requestCode == SelectPatientActivity.SELECT_PATIENT_RESULT && resultCode == SelectPatientActivity.SELECT_PATIENT_RESULT) {
            //选择患者结果
            Patient p = (Patient) data.getSerializableExtra("patient");
            // Picking a different patient clears the form, including diagnosis, pharmacy, drugs
            // and allergies. Picking the same patient keeps it, and the first pick, with
            // curPatient null, clears nothing.
            if (curPatient != null) {
                if (!curPatient.getPatientId().equals(p.getPatientId())) {
                    curPatient = (Patient) data.getSerializableExtra("patient");
                    cleanData();
                }
            }
            curPatient = (Patient) data.getSerializableExtra("patient");
            tvPatientName.setText(curPatient.getPatientName());
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
            // The allergies are fetched again for the newly picked patient.
            getAllergic(curPatient.getPatientId());
        } else if (requestCode == AllergicActivity.SELECT_ALLERGIC_RESULT && resultCode == AllergicActivity.SELECT_ALLERGIC_RESULT) {
            //选择患者过敏源结果
            tvAllergic.setText(data.getStringExtra("allergic"));
        } else if (requestCode == SelectHospitalActivity.SELECT_HOSP_RESULT && resultCode == SelectHospitalActivity.SELECT_HOSP_RESULT) {
            //选择医院结果
            HospitalBean hospitalBean = (HospitalBean) data.getSerializableExtra("hospital");
            addHospitalResult(hospitalBean);
        } else if (requestCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT && resultCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT) {
            //选择诊断结果
            selectDiagnoseList = (List<Zhenduan>) data.getSerializableExtra("selectDiagnoseList");
            String s = data.getStringExtra("zhenduanName");
            tvDiagnosis.setText(s);
            selectDiagnoseId = data.getStringExtra("zhenduanId");
        } else if (requestCode == SelectDrugActivity.SELECT_DRUG_RESULT && resultCode == SelectDrugActivity.SELECT_DRUG_RESULT) {
            //选择药品结果
            String add_drug_list = data.getStringExtra("add_drug_list");
            // The picker returns the whole list, which replaces the adapter contents.
            addDrugResult(add_drug_list);
        } else if (requestCode == 322 && resultCode == SelectDrugStoreByMapActivity.MAP_RESULT_CODE) {
            // Request 322 accepts only the map screen's result code. The delete icon appears only
            // for a non-special hospital, because a special hospital's pharmacy cannot be removed.
            DrugStore storeBean = (DrugStore) data.getSerializableExtra("drug_store");
            drugStoreId = storeBean.getDrugstore_id();
            drugStoreName = storeBean.getDrugstore_name();
            tvStoreName.setText(drugStoreName);
            if (!hosp_is_special) {
                ivStoreNameDelete.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == SelectUsageActivity.SELECT_USAGE_RESULT && resultCode == SelectUsageActivity.SELECT_USAGE_RESULT) {//设置药品用法
            String usage = data.getStringExtra("usage");
            // A blank usage is ignored; otherwise it is written into the row recorded by
            // onSelectUsage, and the list is redrawn.
            if (StringUtils.isNotBlank(usage)) {
                drugAdapter.getItem(selectDrugUsagePosition).setUsage(usage);
                drugAdapter.notifyDataSetChanged();
            }
        }
    }

    //返回执业点选择结果
    private void addHospitalResult(HospitalBean hosp_bean) {
        // Choosing the hospital that is already set does nothing. A new hospital replaces the id,
        // name and department.
        if (!hosp_bean.getHospId().equals(hospId)) {
            hospId = hosp_bean.getHospId();
            hospName = hosp_bean.getHospName();
            deptId = hosp_bean.getDeptId();
            deptName = hosp_bean.getDeptName();
            tvHospitalName.setText(hospName);
            // For a new prescription the drug list is emptied, since drugs are picked for a given
            // hospital id; a re-prescription keeps its drugs.
            if (StringUtils.isBlank(represcription_id)) {
                //清理旧药品数据
                drugAdapter.reset();
                tvDrugNum.setText("您共选择了0种药品");
                bottom.setVisibility(View.GONE);
                llDoctorSign.setVisibility(View.GONE);
            }
            //换了执业医院的同时要更新药店信息
            if ("1".equalsIgnoreCase(hosp_bean.getIsSpecial()) || "true".equalsIgnoreCase(hosp_bean.getIsSpecial())) {
                // Both "1" and "true" mark the chosen hospital as special here. A special hospital brings
                // its own store, and a non-special one clears the store so it must be picked
                // again. In a re-prescription the original store is kept either way.
                hosp_is_special = true;
                if (StringUtils.isBlank(represcription_id)) {
                    //修改后的医院是专属
                    tvStoreName.setText(hosp_bean.getDrugStoreName());
                    drugStoreId = hosp_bean.getDrugStoreId();
                    drugStoreName = hosp_bean.getDrugStoreName();
                }
            } else {
                hosp_is_special = false;
                if (StringUtils.isBlank(represcription_id)) {
                    //修改后的医院非专属
                    tvStoreName.setText("");
                    drugStoreId = "";
                    drugStoreName = "";
                }
            }
        }
    }

    //返回药品选择界面结果
    private void addDrugResult(String resultData) {
        // Replaces the whole list. 5 or more drugs hide the add button: 5 hides it and 4 shows it.
        // A null or empty result empties the list and hides the bottom bar and signature.
        List<Drug> list = GsonUtil.fromJson(resultData, new TypeToken<List<Drug>>() {
        });
        if (list != null && list.size() > 0) {
            drugAdapter.clear();
            drugAdapter.addAll(list);
            tvDrugNum.setText("您共选择了" + list.size() + "种药品");
            bottom.setVisibility(View.VISIBLE);
            llDoctorSign.setVisibility(View.VISIBLE);
            if (list.size() >= 5) {
                tvAddDrug.setVisibility(View.GONE);
            } else {
                tvAddDrug.setVisibility(View.VISIBLE);
            }
        } else {
            drugAdapter.clear();
            tvDrugNum.setText("您共选择了" + 0 + "种药品");
            bottom.setVisibility(View.GONE);
            llDoctorSign.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the per-prescription inputs while keeping the patient and the hospital.
     * selectDiagnoseId is not cleared, but submitCheck reads the emptied diagnosis text, so a
     * diagnosis must be chosen again.
     */
    private void cleanData() {
        KaiYaopinFragment.selectDiagnoseList = new ArrayList<>();
        app_sign = "";
        tvAllergic.setText("");
        tvDiagnosis.setText("");
        etDescribe.setText("");
        drugStoreId = "";
        drugStoreName = "";
        tvStoreName.setText("");
        ivStoreNameDelete.setVisibility(View.GONE);
        drugAdapter.reset();
        tvDrugNum.setText("您共选择了" + 0 + "种药品");
        bottom.setVisibility(View.GONE);
        llDoctorSign.setVisibility(View.GONE);
    }

    /**
     * Maps the drugs of a stored prescription into adapter rows. The measure becomes the form and
     * the dosage becomes the usage, and each row gets the current doctor id. A null or empty input
     * gives an empty list.
     */
    private List<Drug> PrescriptionDrugToDrug(List<PrescriptionDrug> prescriptionDrugList) {
        List<Drug> drugList = new ArrayList<>();
        if (prescriptionDrugList == null || prescriptionDrugList.size() == 0) {
            return drugList;
        }
        for (PrescriptionDrug pd : prescriptionDrugList) {
            Drug drug = new Drug();
            drug.setDoctorId(UserDao.getDoctorId());
            drug.setDrugCode(pd.getTrade_drug_id());
            drug.setDrugTradeName(pd.getTrade_drug_name());
            drug.setPackageChineseName(pd.getGeneric_drug_name());
            drug.setSpec(pd.getSpec());
            drug.setForm(pd.getMeasure());
            drug.setManufacturer(pd.getCompany_name());
            drug.setTextAndPictures(pd.getInstruction());
            drug.setAmmount(pd.getAmount());
            drug.setUsage(pd.getUs_dosage());
            drugList.add(drug);
        }
        return drugList;
    }

    /**
     * Appends dictated text to the description, capped at 50 characters. Each result is handled
     * whatever isLast says, and a result that would go past the cap is dropped whole: 45 existing
     * characters plus an 8-character result gives 53, which is rejected.
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (etDescribe.getText().toString().length() >= 50) {
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer ret = new StringBuffer();
            try {
                // The result JSON holds a "ws" array whose entries carry "cw" candidate arrays.
                // The first candidate's "w" of each entry is concatenated into the recognised
                // text.
                JSONTokener tokener = new JSONTokener(results.getResultString());
                JSONObject joResult = new JSONObject(tokener);

                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {

                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
                if ((etDescribe.getText().toString().length() + ret.toString().length()) > 50) {
                    showToast("超出字数限制(50字)，请重新输入");
                    return;
                }
                etDescribe.setText(etDescribe.getText() + ret.toString());

            } catch (Exception e) {
                // A malformed result is printed and skipped, leaving the description unchanged.
                e.printStackTrace();
            }
        }

        /**
         * 听写发生错误的回调。
         *
         * @param error SpeechError 错误对象
         */
        @Override
        public void onError(SpeechError error) {
            // Recognition errors are shown to the user as a toast with the error's plain
            // description.
            showToast(error.getPlainDescription(true));

        }
    };

    /**
     * Opens the password dialog only while the fragment is alive. When the dialog reports a pass,
     * submission proceeds through submitChuFang.
     */
    private void showPwdDialog(String title) {
        if (getActivity() != null && !isDestroy) {
            passwordInputDialog = new PasswordInputDialog(getActivity(), title, new PasswordInputDialog.OnCheckListener() {
                @Override
                public void onCheckPass(String pwd) {
                    PopupUtil.toast("验证通过");
                    submitChuFang();
                }
            });
            passwordInputDialog.show();
        }
    }

    //展开指纹识别框
    private void showFingerDialog() {
        // The dialog's other button switches to the password path. Every dismissal, including
        // those made by the fingerprint callbacks, calls FingerprintUtil.cancel, so the sensor is
        // released whenever the dialog closes.
        if (getActivity() != null && !isDestroy) {
            fingerCheckDialog = new FingerCheckDialog(getActivity(), true, new FingerCheckDialog.OnCheckListener() {
                @Override
                public void onOtherBtnClick() {
                    fingerCheckDialog.dismiss();
                    showPwdDialog("请输入处方密码");
                }
            });
            fingerCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FingerprintUtil.cancel();
                }
            });
            fingerCheckDialog.show();
        }
    }

    private void getPwdStatus() {
        // Locked: only an alert, with no submission. Password status 0: submit directly. Otherwise
        // the fingerprint is used only when a password is stored locally, fingerprint is enabled
        // and IsPrescriptionPwdNoChanged is not 0; every other case asks for the password.
        ChuFangMiMaTask.getPrescriptionPasswordStatus(new ApiCallBack2<PrescriptionPasswordStatusBean>() {
            @Override
            public void onMsgSuccess(PrescriptionPasswordStatusBean data) {
                super.onMsgSuccess(data);
                if (data.getIsLockl() == 1) {
                    if (getActivity() != null && !isDestroy) {
                        new MyAlertDialogView(getActivity(), null, "处方密码已锁定，请于处方安全中心进行忘记密码操作。", null, "稍后设置", "立即前往", new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 1 is the "立即前往" button. Assistants are refused, and
                                // doctors are sent to the password centre; the other button does
                                // nothing.
                                if (position == 1) {
                                    if (RightUtil.isAssistant()) {
                                        showToast("对不起，您没有权限，请联系医生修改处方密码");
                                    } else {
                                        ActivityUtil.start(getActivity(), ChufangPwdMainActivity.class);
                                    }
                                }
                            }
                        }).show();
                    } else {
                        // When the fragment is gone, the lock is reported with a toast instead of
                        // the dialog.
                        PopupUtil.toast("处方密码已锁定，请于处方安全中心进行忘记密码操作。");
                    }
                } else {
                    if (data.getPwdStatus() == 0) {
                        submitChuFang();
                    } else {
                        if (StringUtils.isNotBlank(UserDao.getPrescriptionPwd())) {
                            if (data.getIsEnableFingerPrint() == 1) {
                                if (data.getIsPrescriptionPwdNoChanged() == 0) {
                                    showPwdDialog("处方密码变更过，指纹失效，请使用密码验证");
                                } else {
                                    fingerprintCheck();
                                }
                            } else {
                                showPwdDialog("请输入处方密码");
                            }
                        } else {
                            showPwdDialog("请输入处方密码");
                        }
                    }
                }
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

    //指纹检测
    private void fingerprintCheck() {
        // Each case where the device cannot use the fingerprint closes the dialog if it is open
        // and falls back to the password dialog with a matching title.
        FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                showToast("当前设备不支持指纹");
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                }
                showPwdDialog("当前设备不支持指纹，请使用处方密码");
            }

            @Override
            public void onInsecurity() {
                showToast("当前设备未处于安全保护中");
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                }
                showPwdDialog("当前设备未处于安全保护中,请使用处方密码");
            }

            @Override
            public void onEnrollFailed() {
                showToast("请到设置中设置指纹");
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                }
                showPwdDialog("当前设备未处于安全保护中,请使用处方密码");
            }

            @Override
            public void onAuthenticationStart() {
                //开始指纹验证
                showFingerDialog();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Error id 5 returns without closing the dialog or opening the password fallback;
                // any other error switches to the password dialog with the error text.
                if (errMsgId == 5) return;
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                }
                showPwdDialog(errString + ",请使用处方密码");
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match only shows a toast; the dialog stays open so the user can try
                // again.
                showToast("解锁失败");
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // A success counts only while the dialog is still showing. The locally stored
                // password is then checked by the server, and submission runs only when that check
                // succeeds.
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                    ChuFangMiMaTask.checkPwd(UserDao.getPrescriptionPwd(), new ApiCallBack2<Msg>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在校验");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onMsgSuccess(Msg data) {
                            super.onMsgSuccess(data);
                            submitChuFang();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
