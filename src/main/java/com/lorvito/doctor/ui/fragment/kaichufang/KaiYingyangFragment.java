/*
 * Builds and submits a prescription for nutrition products. The doctor sets a hospital and
 * department, a patient, allergies, a diagnosis, an optional pharmacy and a product list. initData
 * starts a request that picks the hospital, and sometimes a second request that loads the
 * last-used pharmacy. Each picker screen is opened with startActivityForResult, and
 * onActivityResult writes its reply into shared fields such as hospId, drugStoreId and curPatient.
 * On submit the products are split by their isGlobal flag: the non-global list is sent first, and
 * the global list is chained after it when both are filled. submitFinish then posts refresh
 * events, clears the form, opens a result screen and finishes the host activity.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.eventbus.RefreshMoneyEvent;
import com.lorvito.doctor.eventbus.RefreshPatientDetailEvent;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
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
import com.lorvito.doctor.ui.activity.personalcenter.SelectHospitalActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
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
 * Description: 开营养品
 */

public class KaiYingyangFragment extends BaseFragment implements View.OnClickListener {


    protected TextView tvHospitalName;
    protected TextView tvPatientName;
    protected TextView tv_patientSexAge;
    /**
     * Hidden in initData when the caller passes a fixed patient, since the patient pickers are
     * then disconnected.
     */
    protected ImageView ivPatientArrow;
    protected TextView tvAllergic;
    protected TextView tvDiagnosis;
    protected EditText etDescribe;
    protected ImageView iv_voice_input;
    protected TextView tvStoreName;
    protected LinearLayout llStoreName;
    /**
     * Visible after a store is loaded, or after a map pick for a non-special hospital; tapping it
     * clears the store id, name and label.
     */
    protected ImageView ivStoreNameDelete;
    protected Button btnSubmit;
    protected TextView tvAddDrug;
    protected TextView tvDrugNum;
    protected NoScrollListView lvDrugList;
    /**
     * bottom and llDoctorSign are shown when a non-empty product list returns from the picker, and
     * hidden when the list becomes empty through row deletion or a hospital change.
     */
    protected LinearLayout bottom;
    protected LinearLayout llDoctorSign;
    protected ImageView ivDoctorSign;

    /**
     * True when the current hospital's special flag equals "1" or "true" ignoring case. While
     * true, submitCheck requires a store and a map pick does not show the delete icon.
     */
    private boolean hosp_is_special=false;
    /**
     * Stays empty until a hospital is resolved, and submitCheck refuses to submit while it is
     * blank.
     */
    private String hospId="";
    private String deptId="";
    private String deptName="";
    private String hospName;
    /**
     * Diagnosis id returned by the diagnosis picker and sent unchanged with every submission.
     */
    public  String selectDiagnoseId;
    /**
     * Null until a patient is picked or passed through the fragment arguments; the allergy picker
     * refuses to open while it is null.
     */
    private Patient curPatient;
    private String drugStoreId="";
    private String drugStoreName="";
    /**
     * When non-blank, the code treats the form as a renewal. Hospital changes keep the products
     * and store, the store is not auto-filled, and submitFinish posts extra refresh events and a
     * different assistant log text.
     */
    private String represcription_id="";
    private String origion_prescription_id ="";
    private KaiChufangDrug2Adapter drugAdapter;
    /**
     * Row index saved by the adapter's usage callback before the usage picker opens; the usage
     * result is written back to this row. It is -1 until a row asks.
     */
    private int selectDrugUsagePosition=-1;
    /**
     * Sent as the prescription type in both submissions, in the last-store lookup and in each
     * saved record.
     */
    private String chufang_type = "75";
    private RecognizerDialog mIatDialog;
    ImageLoader imageLoader ;
    DisplayImageOptions options;
    /**
     * Random sign for the non-global submission. It is created in initData, regenerated only when
     * blank, and reset by cleanData, so a retry after a failure sends the same sign again.
     */
    String app_sign = "";
    /**
     * Sign for the global submission; it starts empty and is generated the first time a global
     * list is submitted.
     */
    String app_sign_isGlobal="";
    /**
     * drugLists and drugGlobalLists are rebuilt on each submit from the adapter's items, split by
     * the isGlobal flag.
     */
    List<Drug> drugLists = new ArrayList<>();
    List<Drug> drugGlobalLists = new ArrayList<>();
    /**
     * Collects one record per successful submission in the current run; submitFinish opens the
     * list screen when it holds exactly two.
     */
    List<PrescriptionRecordBean> preList=new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it. initData clears it, the diagnosis
     * picker receives it and replaces it, and cleanData swaps in a new empty list.
     */
    public static List<Zhenduan> selectDiagnoseList = new ArrayList<>();
    /**
     * Binds the views, relabels the add button for nutrition products, and prepares image options
     * for the doctor's signature.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        tvDrugNum = (TextView) view.findViewById(R.id.tv_drugNum);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        tvHospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
        tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
        tv_patientSexAge = (TextView) view.findViewById(R.id.tv_patientSexAge);
        ivPatientArrow = (ImageView) view.findViewById(R.id.iv_patient_arrow);
        tvAllergic = (TextView) view.findViewById(R.id.tv_allergic);
        tvDiagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        iv_voice_input = (ImageView) view.findViewById(R.id.iv_voice_input);
        tvStoreName = (TextView) view.findViewById(R.id.tv_storeName);
        llStoreName = (LinearLayout) view.findViewById(R.id.ll_storeName);
        ivStoreNameDelete = (ImageView) view.findViewById(R.id.iv_storeNameDelete);
        tvAddDrug = (TextView) view.findViewById(R.id.tv_addDrug);
        lvDrugList = (NoScrollListView) view.findViewById(R.id.lv_drugList);
        ivDoctorSign = (ImageView) view.findViewById(R.id.iv_doctorSign);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        llDoctorSign = (LinearLayout) view.findViewById(R.id.ll_doctorSign);
        tvAddDrug.setText("+ 添加营养品");
        imageLoader= ImageLoader.getInstance();
        // The signature drawable is shown while loading, for an empty URI and on failure. RGB_565
        // uses two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_qianming)
                .showImageForEmptyUri(R.drawable.ic_qianming)
                .showImageOnFail(R.drawable.ic_qianming)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The patient name and the sex/age labels both open the patient picker; initData removes these
     * two listeners when the patient is fixed by arguments.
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

    /**
     * Dispatches taps by view id; each picker's reply is handled in onActivityResult under the
     * matching request code.
     */
    @Override
    public void onClick(View view) {
        if ( view.getId()== R.id.btn_submit) {//提交处方
            submitCheck();
        } else if (view.getId() == R.id.tv_hospitalName) {//选择医院
            // The hospital picker, like the store picker, opens only when RightUtil.Authority()
            // returns true.
            if (RightUtil.Authority() == false) return;
            startActivityForResult(new Intent(getContext(), SelectHospitalActivity.class), SelectHospitalActivity.SELECT_HOSP_RESULT);
        } else if (view.getId() == R.id.tv_patientName) {//选择患者
            startActivityForResult(new Intent(getContext(), SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (view.getId() == R.id.tv_patientSexAge) {//选择患者
            startActivityForResult(new Intent(getContext(), SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (view.getId() == R.id.tv_allergic) {//选择过敏
            // The allergy picker needs the patient id as an extra, so a patient must be chosen
            // first.
            if (curPatient == null) {
                showToast("请先选择患者");

                return;
            }

            startActivityForResult(new Intent(getContext(), AllergicActivity.class).putExtra("patient_id", curPatient.getPatientId()), AllergicActivity.SELECT_ALLERGIC_RESULT);

        } else if (view.getId() == R.id.tv_diagnosis) {//选择诊断
            // Passes the current diagnosis list so the picker can start from the earlier choices.
            startActivityForResult(new Intent(getContext(), ZhenduanActivity.class).putExtra("selectDiagnoseList", (Serializable) selectDiagnoseList), ZhenduanActivity.SELECT_DIAGNOSIS_RESULT);
        } else if (view.getId() == R.id.ll_storeName) {//选择药店
            if (RightUtil.Authority() == false) return;
            // The store picker receives the selected product codes joined by commas, mode 1, the
            // special flag and the hospital id. Its reply comes back under request code 322.
            String trade_drug_str = getTrade_drug_str();
            startActivityForResult(SelectDrugStoreActivity.startForResult(getContext(), 1, trade_drug_str, hosp_is_special, hospId), 322);

        } else if (view.getId() == R.id.iv_storeNameDelete) {//删除药店
            // Only the id, name and label are cleared; submitCheck rejects the empty store only
            // when the hospital is special.
            drugStoreId = "";
            drugStoreName = "";
            tvStoreName.setText("");
            ivStoreNameDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_addDrug) {//添加营养品/药品
            Intent intent=  new Intent(getContext(), SelectDrugActivity.class);
            // The picker receives a JSON copy of the current products plus the hospital and store
            // ids. The list it returns replaces the whole adapter content.
            intent.putExtra("drug_list", GsonUtil.toJson(drugAdapter.getBeanListCopy()));
            intent.putExtra("hospitalId", hospId);
            intent.putExtra("drug_store_id", drugStoreId);
            intent.putExtra("drug_type",2);
            startActivityForResult(intent, SelectDrugActivity.SELECT_DRUG_RESULT);


        } else if (view.getId() == R.id.iv_voice_input) {
            // Recognized text reaches mRecognizerDialogListener, which appends it to the
            // description field.
            mIatDialog.show();
        }
    }


    /**
     * Setup runs in this order: voice dialog, submission sign, hospital request, signature image,
     * product adapter, optional fixed patient from the arguments, and finally clearing the shared
     * diagnosis list.
     */
    @Override
    public void initData() {
        super.initData();
        mIatDialog = new RecognizerDialog(getActivity(), null);
        mIatDialog.setListener(mRecognizerDialogListener);
        app_sign= StringUtils.getRandomString();
        // Asynchronous; hospital, department and possibly store fields are filled later by its
        // callbacks.
        getLastPrescriptionHospital();
        imageLoader .displayImage(UserDao.getSignature_pic(),ivDoctorSign,options);
        drugAdapter = new KaiChufangDrug2Adapter(getActivity(), new KaiChufangDrug2Adapter.OnKaiChufangDrugListener() {
            @Override
            public void onDelete(int position) {
                // Focus is taken off the list's focused child before the adapter drops the row.
                View view =  lvDrugList.getFocusedChild();
                if(view!=null){
                    view.clearFocus();
                }
                drugAdapter.remove(position);
                // Uses the size after removal; for example, deleting one of three rows shows 2. At
                // zero the bottom bar and signature block are hidden.
                tvDrugNum.setText("您共选择了" + drugAdapter.getBeanListCopy().size() +"种药品");
                if(drugAdapter.getBeanListCopy().size()<=0){
                    bottom.setVisibility(View.GONE);
                    llDoctorSign.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectUsage(int position, String usage) {
                // Remembers the row so the usage result in onActivityResult can be written to the
                // right item.
                selectDrugUsagePosition=position;
                Intent intent=new Intent(getContext(), SelectUsageActivity.class);
                intent.putExtra("usage",usage);
                startActivityForResult(intent,SelectUsageActivity.SELECT_USAGE_RESULT);

            }
        });

        lvDrugList.setAdapter(drugAdapter);
        Bundle bundle = getArguments();
        // A patientDetail argument locks the patient. The picker listeners are removed, a Patient
        // is built from the detail, and that patient's allergies are fetched.
        if(bundle!=null&&bundle.containsKey("patientDetail")){
            tvPatientName.setOnClickListener(null);
            tv_patientSexAge.setOnClickListener(null);
            ivPatientArrow.setVisibility(View.GONE);
            PatientDetail patientDetail =( PatientDetail)bundle.getSerializable("patientDetail");
            curPatient = new Patient();
            curPatient.setPatientId(patientDetail.getPatientId());
            curPatient.setPatientName(patientDetail.getPatientName());
            curPatient.setPatientSex(StringUtils.getSex(patientDetail.getSex()));
            curPatient.setAge(patientDetail.getAge());
            curPatient.setPhoneNo(patientDetail.getPhoneNo());
            curPatient.setAreaCode(patientDetail.getAreaCode());
            curPatient.setBirthday(patientDetail.getBirthday());
            tvPatientName.setText(curPatient.getPatientName());
            // The age shown is computed from the birthday string, not taken from the detail's age
            // field; sex and age are separated by four spaces.
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday())+"岁");
            getAllergic();
        }
        // Cleared because the list is static and would otherwise still hold diagnoses from an
        // earlier instance of this fragment.
        selectDiagnoseList.clear();
    }


    /*获取已选药品编码，以逗号分隔*/
    private String getTrade_drug_str() {
        // Prefixes every code with a comma and then drops the first character. For example, codes
        // A1 and B2 build ",A1,B2" and return "A1,B2". An empty list returns "".
        StringBuffer stringBuffer = new StringBuffer();
        List<Drug> list = drugAdapter.getBeanListCopy();
        if (list != null && list.size() > 0) {
            for (Drug drug : list) {
                stringBuffer.append(",");
                stringBuffer.append(drug.getDrugCode());
            }
        }
        if (stringBuffer.length() > 0) {
            return stringBuffer.substring(1);
        }

        return "";
    }



    /*获取最新开具处方的医院*/
    private void getLastPrescriptionHospital() {
        PrescriptionTask.getLastChufangHospital(new ApiCallBack2<List<ChufangHospital>>(){
            @Override
            public void onMsgSuccess(List<ChufangHospital> chufangHospitals) {
                super.onMsgSuccess(chufangHospitals);
                ChufangHospital chufangHospital = chufangHospitals.get(0);
                //医生未认证，不需要进行执业点匹配
                if (!StringUtils.isEqual("2", UserDao.getCertification_status())) {
                    // In this branch the server's hospital is used without matching, and the store
                    // is filled whatever represcription_id holds. A flag of "1" or "TRUE" makes it
                    // special; "0" or null does not.
                    hosp_is_special = "1".equalsIgnoreCase(chufangHospital.getIs_special()) || "true".equalsIgnoreCase(chufangHospital.getIs_special());
                    hospId = chufangHospital.getHosp_id();
                    hospName = chufangHospital.getHosp_name();
                    tvHospitalName.setText(chufangHospital.getHosp_name());
                    deptId = chufangHospital.getDept_id();
                    deptName = chufangHospital.getDept_name();
                    if (hosp_is_special == true) {//特药
                        tvStoreName.setText(chufangHospital.getDrugstore_name());
                        drugStoreId = chufangHospital.getDrugstore_id();
                        drugStoreName = chufangHospital.getDrugstore_name();
                    } else {
                        GetLastPrescriptionDrugStroe();
                    }
                    // Skips the matching logic below, which applies only when the certification
                    // status is "2".
                    return;
                }
                //判断医生是否已认证并且有可用的执业点信息还没认证通过不能进行自动切换
                if (UserDao.getHospitalList() != null && containsHospital(UserDao.getHospitalList(), chufangHospital)) {
                    hospId = chufangHospital.getHosp_id();
                    hospName = chufangHospital.getHosp_name();
                    tvHospitalName.setText(chufangHospital.getHosp_name());
                    deptId = chufangHospital.getDept_id();
                    deptName = chufangHospital.getDept_name();

                    // Store auto-fill is skipped for renewals. A special hospital supplies its own
                    // store; otherwise the last-used store is requested.
                    if (!StringUtils.isNotBlank(represcription_id)) {//续方不自动带出药店
                        if ("1".equalsIgnoreCase(chufangHospital.getIs_special()) || "true".equalsIgnoreCase(chufangHospital.getIs_special())) {//特药
                            hosp_is_special = true;
                            tvStoreName.setText(chufangHospital.getDrugstore_name());
                            drugStoreId = chufangHospital.getDrugstore_id();
                            drugStoreName = chufangHospital.getDrugstore_name();
                        }else{
                            hosp_is_special = false;
                            GetLastPrescriptionDrugStroe();
                        }
                    }

                } else {//自动切换一个可用的执业点
                    HospitalBean userfulHospital = getUsefulHospital();
                    // getUsefulHospital has already shown an alert when it returns null, so no
                    // field is set here.
                    if (userfulHospital == null) return;
                    hospId = userfulHospital.getHospId();
                    hospName = userfulHospital.getHospName();
                    tvHospitalName.setText(hospName);
                    deptId = userfulHospital.getDeptId();
                    deptName = userfulHospital.getDeptName();

                    if (!StringUtils.isNotBlank(represcription_id)) {//续方不自动带出药店

                        if ("1".equalsIgnoreCase(userfulHospital.getIsSpecial()) || "true".equalsIgnoreCase(userfulHospital.getIsSpecial())) {//特药
                            hosp_is_special = true;
                            tvStoreName.setText(userfulHospital.getDrugStoreName());
                            drugStoreId = userfulHospital.getDrugStoreId();
                            drugStoreName = userfulHospital.getDrugStoreName();
                        }else{
                            hosp_is_special = false;
                            GetLastPrescriptionDrugStroe();
                        }
                    }
                }

            }

            // Called for a null or empty hospital list; it applies the same fallback as the
            // unmatched branch above.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ChufangHospital>> result) {
                super.onResultNullOrEmptyList(result);
                HospitalBean userfulHospital = getUsefulHospital();
                if (userfulHospital == null) return;
                hospId = userfulHospital.getHospId();
                hospName = userfulHospital.getHospName();
                tvHospitalName.setText(hospName);
                deptId = userfulHospital.getDeptId();
                deptName = userfulHospital.getDeptName();

                if (!StringUtils.isNotBlank(represcription_id)) {//续方不自动带出药店

                    if ("1".equalsIgnoreCase(userfulHospital.getIsSpecial()) || "true".equalsIgnoreCase(userfulHospital.getIsSpecial())) {//特药
                        hosp_is_special = true;
                        tvStoreName.setText(userfulHospital.getDrugStoreName());
                        drugStoreId = userfulHospital.getDrugStoreId();
                        drugStoreName = userfulHospital.getDrugStoreName();
                    }else{
                        hosp_is_special = false;
                        GetLastPrescriptionDrugStroe();
                    }
                }
            }

            // No status check and no store lookup happen here; the default hospital wins, and an
            // empty or null list leaves the fields unchanged.
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (UserDao.getDefaultHospital() != null) {
                    HospitalBean defaultHospital = UserDao.getDefaultHospital();
                    hospId = defaultHospital.getHospId();
                    hospName = defaultHospital.getHospName();
                    tvHospitalName.setText(defaultHospital.getHospName());
                    deptId = defaultHospital.getDeptId();
                    deptName = defaultHospital.getDeptName();
                } else {
                    List<HospitalBean> hospitalList = UserDao.getHospitalList();
                    if (hospitalList != null && hospitalList.size() > 0) {
                        HospitalBean hospitalBean = hospitalList.get(0);
                        hospId = hospitalBean.getHospId();
                        hospName = hospitalBean.getHospName();
                        tvHospitalName.setText(hospitalBean.getHospName());
                        deptId = hospitalBean.getDeptId();
                        deptName = hospitalBean.getDeptName();
                    }
                }

            }
        });

    }

    /*在没有特药的情况下方法获取最新使用的药房*/
    private void GetLastPrescriptionDrugStroe() {
        // Asks for the last store used for this prescription type; only the first entry of the
        // result is taken.
        PrescriptionTask.GetLastPrescriptionDrugStroeByDoctorMainId(chufang_type, new ApiCallBack2<List<ChufangDrugstore>>(){
            @Override
            public void onMsgSuccess(List<ChufangDrugstore> chufangDrugstores) {
                super.onMsgSuccess(chufangDrugstores);
                ChufangDrugstore chufangDrugstore = chufangDrugstores.get(0);
                tvStoreName.setText(chufangDrugstore.getDrugstore_name());
                drugStoreId = chufangDrugstore.getDrugstore_id();
                drugStoreName = chufangDrugstore.getDrugstore_name();
                // The delete icon is shown because an auto-loaded store for a non-special hospital
                // may be removed by the doctor.
                ivStoreNameDelete.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                tvStoreName.setText("");
                drugStoreId="";
                drugStoreName = "";
            }
        });
    }

    /*判断医生的执业点是否已认证并且存在*/
    private boolean containsHospital(List<HospitalBean> hospitalList, ChufangHospital chufangHospital) {
        // Returns true at the first entry whose id equals the prescription hospital's id and whose
        // status is "2". A null id is compared as "". For example, entries {H1,"1"} and {H1,"2"}
        // with hosp_id H1 return true at the second entry. An empty list returns false.
        for (HospitalBean hospitalBean : hospitalList) {
            if (StringUtils.nullStrToEmpty(hospitalBean.getHospId()).equals(chufangHospital.getHosp_id()) && "2".equals(hospitalBean.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /*获取一个可用的执业点*/
    private HospitalBean getUsefulHospital() {
        // Prefers the default hospital when its status is "2", otherwise takes the first listed
        // hospital with status "2". If none qualifies, it shows an alert whose button finishes the
        // host activity, and returns null.
        HospitalBean defaultHospital = UserDao.getDefaultHospital();
        if (defaultHospital != null && "2".equals(defaultHospital.getStatus())) {
            return defaultHospital;
        } else {
            List<HospitalBean> hospitalList = UserDao.getHospitalList();
            if (hospitalList != null) {
                for (HospitalBean bean : hospitalList) {
                    if ("2".equals(bean.getStatus())) {
                        return bean;
                    }
                }
            }
        }
        MyAlertView alertView = new MyAlertView("提示", "没有可用的执业地点,请先添加", null, null, new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                getActivity().finish();
            }
        });
        alertView.show();
        return null;
    }


    /**
     * Loads the current patient's allergies; both callbacks stop if the fragment has lost its
     * activity or is destroyed by the time the reply arrives.
     */
    private void getAllergic() {
        PrescriptionTask.queryPatientAllergic(curPatient.getPatientId(), new ApiCallBack2<List<Allergic>>(){
            @Override
            public void onMsgSuccess(List<Allergic> allergics) {
                super.onMsgSuccess(allergics);
                if (getActivity() == null || isDestroy) {
                    return;
                }
                // Builds the label by appending to its own text; for example, A then B gives "A"
                // and then "A,B".
                for (int i = 0; i < allergics.size(); i++) {
                    if (i == 0) {
                        tvAllergic.setText(allergics.get(i).getAllergic());
                    } else {
                        tvAllergic.setText(tvAllergic.getText().toString() + "," + allergics.get(i).getAllergic());
                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> result) {
                super.onResultNullOrEmptyList(result);
                if (getActivity() == null || isDestroy) {
                    return;
                }
                // An empty or null result shows the literal none text instead of leaving a stale
                // value.
                tvAllergic.setText("无");
            }
        });
    }



    /**
     * Checks run in order and the first failure shows a toast and stops. The order is patient
     * label, diagnosis label, hospital id, at least one product, and a store when the hospital is
     * special.
     */
    private void submitCheck() {
        String patientName = tvPatientName.getText().toString();
        String zhenduan = tvDiagnosis.getText().toString();
        if (StringUtils.isEmpty(patientName)) {
            showToast("请选择患者");
            return;
        }
        if (StringUtils.isEmpty(zhenduan)) {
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
        if (hosp_is_special == true && StringUtils.isBlank(drugStoreId)) {
            showToast("请选择药店");
            return;
        }
        submitChuFang();
    }
    /**
     * With certification status "2" it submits at once; otherwise it shows a notice and submits
     * when the single button is pressed, so submission still happens.
     */
    public void submitChuFang() {
        if ("2".equals(UserDao.getCertification_status())) {
            submitChufangType();
        } else {
            MyAlertView alertView = new MyAlertView("提示", "您还未认证，不能完成取药流程", null, null, new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    submitChufangType();
                }
            });
            alertView.show();
        }
    }
    /*提交处方*/
    private void submitChufangType() {
        // The lists are recreated on every attempt so a retry after a failure does not duplicate
        // items or records.
        drugLists = new ArrayList<>();
        drugGlobalLists = new ArrayList<>();
        preList = new ArrayList<>();
        for(Drug drug:drugAdapter.getBeanListCopy()){
            // Only an isGlobal value of "1" puts an item in the global list; any other value,
            // including null, counts as non-global.
            if(StringUtils.isEqual("1",drug.getIsGlobal())){
                drugGlobalLists.add(drug);
            }else {
                drugLists.add(drug);
            }
        }
        // Non-global items go first and the global list is chained from their success callback.
        // For example, two regular items and one global item give two requests and two records.
        // Only global items go straight to the global request.
        if(drugLists.size()>0) {
            if (StringUtils.isBlank(app_sign)) {
                app_sign = StringUtils.getRandomString();
            }
            submitChufangFinal();
        }else if(drugGlobalLists.size()>0){
            if(StringUtils.isBlank(app_sign_isGlobal)){
                app_sign_isGlobal = StringUtils.getRandomString();
            }
            submitGlobalChufangFinal();

        }
    }

    /**
     * Sends the non-global list with the global flag false and app_sign. The button stays disabled
     * from onStart until onFinish, which blocks repeat taps during the request.
     */
    private void submitChufangFinal() {
        PrescriptionTask.kaichufang(false, app_sign, origion_prescription_id, drugStoreId, drugStoreName, chufang_type, tvDiagnosis.getText().toString(), selectDiagnoseId, etDescribe.getText().toString(), hospId, hospName, deptId, deptName, represcription_id, curPatient, drugLists, "", new ApiCallBack2<String>(){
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

            @Override
            public void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
                // The returned message is used as the prescription id. When a global list is
                // pending, this first id is saved as a record and the global request follows;
                // otherwise the flow ends here with an empty preList.
                if(drugGlobalLists.size()>0){
                    PrescriptionRecordBean record = new PrescriptionRecordBean();
                    record.setEffective_date(DateUtil.getCurrentDate());
                    record.setPrescription_id(msg);
                    record.setPatient_name(curPatient.getPatientName());
                    record.setPrescription_type(chufang_type);
                    record.setSymptom(tvDiagnosis.getText().toString());
                    record.setStatus("有效");
                    preList.add(record);
                    if(StringUtils.isBlank(app_sign_isGlobal)){
                        app_sign_isGlobal = StringUtils.getRandomString();
                    }
                    submitGlobalChufangFinal();
                }else {
                    showToast("提交成功");
                    submitFinish(msg);
                }

            }
        });
    }
    /**
     * Sends the global list with the global flag true and app_sign_isGlobal. On success it always
     * adds a record, so preList ends with one entry for a global-only submit and two for a chained
     * one.
     */
    private void submitGlobalChufangFinal() {
        PrescriptionTask.kaichufang(true,app_sign_isGlobal, origion_prescription_id, drugStoreId, drugStoreName, chufang_type, tvDiagnosis.getText().toString(), selectDiagnoseId, etDescribe.getText().toString(), hospId, hospName, deptId, deptName, represcription_id, curPatient, drugGlobalLists, "",new ApiCallBack2<String>(){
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

            @Override
            public void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
                showToast("提交成功");
                PrescriptionRecordBean record = new PrescriptionRecordBean();
                record.setEffective_date(DateUtil.getCurrentDate());
                record.setPrescription_id(msg);
                record.setPatient_name(curPatient.getPatientName());
                record.setPrescription_type(chufang_type);
                record.setSymptom(tvDiagnosis.getText().toString());
                record.setStatus("有效");
                preList.add(record);
                submitFinish(msg);
            }
        });
    }

    /**
     * Runs after the last successful request. It posts refresh events, logs the action for
     * assistants, clears the form, opens a result screen and finishes the host activity.
     */
    private void submitFinish(String msg) {
        EventBus.getDefault().post(new RefreshPatientDetailEvent());
        if (StringUtils.isNotBlank(represcription_id)) {
            EventBus.getDefault().post(new RefreshPatientRecordListEvent("xufang"));
            EventBus.getDefault().post(new RefreshMoneyEvent("refresh"));
        }
        if (RightUtil.isAssistant()) {
            String log = "";
            if (StringUtils.isNotBlank(represcription_id)) {
                log = String.format("%s同意了患者%s的续方申请", UserDao.getOperatorName(), curPatient.getPatientName());
            } else {
                log = String.format("%s为患者%s完成了一次开处方操作", UserDao.getOperatorName(), curPatient.getPatientName());
            }
            // The log request uses an empty callback, so its result does not affect the flow.
            PrescriptionTask.addAssistantOperateLog(log, new ApiCallBack2<>());
        }
        // cleanData keeps curPatient, so the patient name is still available to the result screens
        // below.
        cleanData();
        // Exactly two records means both the regular and the global prescriptions were created.
        // Zero records (regular only) or one record (global only) open the detail screen for the
        // id in msg.
        if (2 == preList.size()) {
            Intent intent = new Intent(getContext(), KaiChufangSubmitListActivity.class);
            intent.putExtra("list", (Serializable) preList);

            startActivity(intent);
        } else {

            Intent intent = new Intent(getContext(), ChufangInfoActivity.class);
            intent.putExtra("prescription_id", msg);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * A null data intent is ignored. Each branch requires the request code and the result code to
     * match; the store branch pairs request 322 with the map result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == SelectPatientActivity.SELECT_PATIENT_RESULT && resultCode == SelectPatientActivity.SELECT_PATIENT_RESULT) {//选择患者返回
            Patient patient= (Patient) data.getSerializableExtra("patient");
            // Picking a different patient clears the form; the first pick, or picking the same
            // patient again, keeps the entries.
            if(curPatient!=null&&!curPatient.getPatientId().equals(patient.getPatientId())){//更换患者时清除已选数据

                curPatient = (Patient) data.getSerializableExtra("patient");
                cleanData();
            }
            curPatient= (Patient) data.getSerializableExtra("patient");
            tvPatientName.setText(curPatient.getPatientName());
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday())+"岁");
            getAllergic();
        } else if (requestCode == AllergicActivity.SELECT_ALLERGIC_RESULT && resultCode == AllergicActivity.SELECT_ALLERGIC_RESULT) {//选择过敏信息返回
            String allergic = data.getStringExtra("allergic");
            tvAllergic.setText(allergic);
        }else if (requestCode == SelectHospitalActivity.SELECT_HOSP_RESULT && resultCode == SelectHospitalActivity.SELECT_HOSP_RESULT) {//选择执业点信息返回
            HospitalBean hospitalBean = (HospitalBean) data.getSerializableExtra("hospital");
            // Choosing the same hospital again returns early, so the products and store are left
            // untouched.
            if(hospitalBean.getHospId().equals(hospId)){
                return;
            }
            hospId = hospitalBean.getHospId();
            hospName = hospitalBean.getHospName();
            deptId = hospitalBean.getDeptId();
            deptName = hospitalBean.getDeptName();
            tvHospitalName.setText(hospName);
            // Products were picked with the old hospital id passed to the picker, so the list is
            // emptied unless this is a renewal.
            if(StringUtils.isBlank(represcription_id)){
                drugAdapter.reset();
                tvDrugNum.setText("您共选择了" + 0 +"种药品");
                bottom.setVisibility(View.GONE);
                llDoctorSign.setVisibility(View.GONE);
            }

            // "1" or "true" marks a special hospital in this branch. A special hospital's own store is
            // filled in unless renewing, and a non-special one clears the store unless renewing.
            if ("1".equalsIgnoreCase(hospitalBean.getIsSpecial()) || "true".equalsIgnoreCase(hospitalBean.getIsSpecial())) {//特药
                hosp_is_special = true;
                if (!StringUtils.isNotBlank(represcription_id)) {//续方不自动带出药店
                    tvStoreName.setText(hospitalBean.getDrugStoreName());
                    drugStoreId = hospitalBean.getDrugStoreId();
                    drugStoreName = hospitalBean.getDrugStoreName();

                }
            } else {
                hosp_is_special = false;
                if (StringUtils.isBlank(represcription_id)) {
                    tvStoreName.setText("");
                    drugStoreId = "";
                    drugStoreName = "";
                }
            }
        } else if (requestCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT && resultCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT) {
                // Replaces the shared list and the diagnosis id with the picker's choices; the
                // label shows the names the picker returns.
                selectDiagnoseList = (List<Zhenduan>) data.getSerializableExtra("selectDiagnoseList");
                String zhenduanName = data.getStringExtra("zhenduanName");
                tvDiagnosis.setText(zhenduanName);
                selectDiagnoseId = data.getStringExtra("zhenduanId");
        }else if(requestCode==SelectDrugActivity.SELECT_DRUG_RESULT&&resultCode==SelectDrugActivity.SELECT_DRUG_RESULT){
            // A non-empty result replaces all products and shows the bottom bar and signature; an
            // empty or unparsable result empties the list.
            List<Drug> drugs= GsonUtil.fromJson(data.getStringExtra("add_drug_list"),new TypeToken<List<Drug>>(){});
            if (drugs != null && drugs.size() > 0) {
                drugAdapter.clear();
                drugAdapter.addAll(drugs);
                tvDrugNum.setText("您共选择了" + drugs.size() +"种药品");
                bottom.setVisibility(View.VISIBLE);
                llDoctorSign.setVisibility(View.VISIBLE);

            } else {
                drugAdapter.clear();
                tvDrugNum.setText("您共选择了" + 0 +"种药品");

            }

        }else if(requestCode==322&&resultCode==SelectDrugStoreByMapActivity.MAP_RESULT_CODE){//选择药店结果
            DrugStore selectDrugStore= (DrugStore) data.getSerializableExtra("drug_store");
            // The delete icon appears only for non-special hospitals, so a special hospital's
            // store cannot be cleared with it.
            drugStoreId = selectDrugStore.getDrugstore_id();
            drugStoreName = selectDrugStore.getDrugstore_name();
            tvStoreName.setText(drugStoreName);
            if (!hosp_is_special) {
                ivStoreNameDelete.setVisibility(View.VISIBLE);
            }
        }else if(requestCode==SelectUsageActivity.SELECT_USAGE_RESULT&&resultCode==SelectUsageActivity.SELECT_USAGE_RESULT){
            String usage = data.getStringExtra("usage");
            if(StringUtils.isNotBlank(usage)){
                // Applies the usage to the row saved in selectDrugUsagePosition; a blank usage
                // leaves the row unchanged.
                drugAdapter.getItem(selectDrugUsagePosition).setUsage(usage);
                drugAdapter.notifyDataSetChanged();
            }

        }
    }

    /*清除已有数据*/
    private void cleanData() {
        // Resets diagnosis, sign, allergy, description, store and products, but keeps the patient
        // and hospital. Clearing app_sign makes the next submission generate a new one.
        selectDiagnoseList = new ArrayList<>();
        app_sign="";
        tvAllergic.setText("");
        tvDiagnosis.setText("");
        etDescribe.setText("");
        drugStoreId = "";
        drugStoreName = "";
        tvStoreName.setText("");
        ivStoreNameDelete.setVisibility(View.GONE);
        drugAdapter.reset();
        tvDrugNum.setText("您共选择了" + 0 +"种药品");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kaiyaopin;
    }
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        // Results already over the limit are dropped when the description holds 50 or more
        // characters.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            if(etDescribe.getText().toString().length()>=50){
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer ret = new StringBuffer();
            try {
                // Reads the "ws" array, and for each word takes the first candidate in "cw" and
                // its "w" text. For example, two words whose first candidates are X and Y give
                // "XY".
                JSONTokener tokener = new JSONTokener(recognizerResult.getResultString());
                JSONObject joResult = new JSONObject(tokener);
                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
                // The whole fragment is rejected when the total would pass 50; for example, 45
                // existing plus 8 new is 53 and is dropped, while 45 plus 5 is accepted.
                if((etDescribe.getText().toString().length()+ret.toString().length())>50){
                    showToast("超出字数限制(50字)，请重新输入");
                     return;
                }
                etDescribe.setText(etDescribe.getText() + ret.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Recognition errors are shown to the user as a toast with their plain description.
            showToast(speechError.getPlainDescription(true));
        }
    };
}
