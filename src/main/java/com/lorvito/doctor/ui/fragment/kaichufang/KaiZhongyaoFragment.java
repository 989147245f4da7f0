/*
 * Builds and submits a Chinese-medicine prescription for a doctor: the user picks a hospital, a
 * patient, a syndrome type, drugs, a dose count and written instructions, and the fragment sends
 * them to the server. initView binds the views and the drug adapter, and initListener keeps the
 * dose field between 1 and 14. initData creates two voice-input dialogs, reads the fragment
 * arguments for renewal mode or fixed-patient mode, and then looks up the hospital used last time.
 * Each picker screen returns through onActivityResult, matched on its request code. All picks live
 * in instance fields such as hospId, drugStoreId and curPatient, which submitChufangFinal reads at
 * send time. Sending runs local checks, then a certification prompt, then a server taboo check,
 * and posts only after that check succeeds.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhongyaoDrugAdapter;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.ChufangDrugstore;
import com.lorvito.doctor.bean.ChufangHospital;
import com.lorvito.doctor.bean.Cprescription;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.PrescriptionDrug;
import com.lorvito.doctor.bean.PrescriptionInfo;
import com.lorvito.doctor.bean.RePrescriptionInfo;
import com.lorvito.doctor.bean.TCMDiagnosisBean;
import com.lorvito.doctor.eventbus.RefreshMoneyEvent;
import com.lorvito.doctor.eventbus.RefreshPatientDetailEvent;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.AllergicActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDiseaseActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreByMapActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.ui.activity.chufang.TCMChufangInfoActivity;
import com.lorvito.doctor.ui.activity.personalcenter.SelectHospitalActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

//开具中药处方fragment
public class KaiZhongyaoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shown or hidden together with layoutInfo whenever the drug list goes between empty and
     * non-empty.
     */
    protected LinearLayout bottom;//整个view，只为了控制它的可见性
    protected TextView tvHospitalName;// 医院
    protected TextView tvPatientName;// 患者姓名
    protected TextView tv_patientSexAge;//患者性别年龄
    protected ImageView ivPatientArrow;//下箭头图标
    protected TextView tvAllergic;// 过敏史
    protected TextView tvDisease; // 选择证型
    protected EditText etDescribe;//用药的医嘱
    protected TextView tvStoreName; // 指定药品取药门店
    protected LinearLayout llStoreName;
    protected ImageView ivStoreNameDelete;
    protected ImageView ivDoctorSign;
    protected Button btnSubmit; // 提交
    protected TextView tvDrugNum;
    protected TextView tvAddDrug;
    protected LinearLayout layoutInfo;
    protected ImageView btnNumMinus;//减号
    protected EditText etNum;//服药剂量
    protected ImageView btnNumAdd;//加号
    protected EditText etTakenote;//用药注意
    protected ImageView iv_voice_describe;//用药的医嘱,语音
    protected ImageView iv_voice_takenote;//用药注意,语音
    protected NoScrollListView lvDrugList;//药品列表
    /**
     * Holds the selected drugs. getBeanListCopy is read wherever the list has to be counted,
     * serialized for a picker, joined into codes or sent.
     */
    private KaiZhongyaoDrugAdapter drugAdapter;
    /**
     * Null until a patient is picked, passed in the arguments or built from a renewal. The allergy
     * row refuses to open while it is null, and onActivityResult compares patient ids against it.
     */
    private Patient curPatient;
    /**
     * One dialog per voice-enabled text field. Both are created in initData, which has to run
     * before either voice icon is clicked.
     */
    private RecognizerDialog mIatDialog, mIatDialogTakenote;
    /**
     * Static, so the list is shared by every instance and outlives a single fragment. For that
     * reason initView clears it and cleanData replaces it.
     */
    public static List<TCMDiagnosisBean> selectDiagnoseList = new ArrayList<>();//选中的辨证诊断
    /**
     * Passed unchanged to kaichufang as the diagnosis id.
     */
    public String selectDiagnoseId;
    /**
     * A random string made in initData and sent with the prescription. cleanData blanks it, and
     * submitChufangFinal makes a new one when it is blank, so retries of the same form reuse one
     * value.
     */
    String app_sign = "";
    /**
     * When true, a store is required at submit, the store delete icon stays hidden, and the flag
     * is passed on to the store picker.
     */
    private boolean hosp_is_special = false;
    /**
     * A non-blank represcription_id means renewal mode. Several steps below skip store and drug
     * resets in that mode, so the stored prescription's values survive.
     */
    private String hospId = "", deptId = "", deptName = "", hospName, drugStoreId = "", drugStoreName = "", represcription_id = "", origion_prescription_id = "";
    public String selectDiseaseId = "";
    public String selectDiseaseName = "";
    /**
     * Sent both to the last-store lookup and to kaichufang as the prescription type.
     */
    private String chufang_type = "80";
    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseFragment for this form.
        return R.layout.fragment_kaizhongyao;
    }

    @Override
    public void initView(View view) {
        // Called before any lookups so the base class does its own setup first.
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
        tvDisease = (TextView) view.findViewById(R.id.tv_disease);
        tvDisease.setOnClickListener(this);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        iv_voice_describe = (ImageView) view.findViewById(R.id.iv_voice_describe);
        iv_voice_describe.setOnClickListener(this);
        iv_voice_takenote = (ImageView) view.findViewById(R.id.iv_voice_takenote);
        iv_voice_takenote.setOnClickListener(this);
        tvStoreName = (TextView) view.findViewById(R.id.tv_storeName);
        llStoreName = (LinearLayout) view.findViewById(R.id.ll_storeName);
        llStoreName.setOnClickListener(this);
        ivStoreNameDelete = (ImageView) view.findViewById(R.id.iv_storeNameDelete);
        ivStoreNameDelete.setOnClickListener(this);
        tvAddDrug = (TextView) view.findViewById(R.id.tv_addDrug);
        tvAddDrug.setOnClickListener(this);
        lvDrugList = (NoScrollListView) view.findViewById(R.id.lv_drugList);
        ivDoctorSign = (ImageView) view.findViewById(R.id.iv_doctorSign);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        tvDisease = (TextView) view.findViewById(R.id.tv_disease);
        btnNumMinus = (ImageView) view.findViewById(R.id.btn_num_minus);
        btnNumMinus.setOnClickListener(this);
        etNum = (EditText) view.findViewById(R.id.et_num);
        btnNumAdd = (ImageView) view.findViewById(R.id.btn_num_add);
        btnNumAdd.setOnClickListener(this);
        layoutInfo = (LinearLayout) view.findViewById(R.id.layout_info);
        etTakenote = (EditText) view.findViewById(R.id.et_takenote);
        // The placeholder signature drawable is shown while loading, for an empty URI and on
        // failure. RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_qianming) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_qianming) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_qianming) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // The delete callback clears focus before removing the row, so no row's input field keeps
        // focus while the rows below it shift up.
        drugAdapter = new KaiZhongyaoDrugAdapter(getActivity(), new KaiZhongyaoDrugAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                View view = lvDrugList.getFocusedChild();
                if (view != null) {
                    view.clearFocus();
                }
                drugAdapter.remove(position);
                // The count comes from the adapter after removal, so removing one of three drugs
                // shows 2.
                tvDrugNum.setText("您共选择了" + drugAdapter.getBeanListCopy().size() + "种药品");
                // When the last drug is removed, the dose goes back to 1, the instructions are
                // cleared, and the bottom and info sections are hidden, just as when the form
                // starts empty.
                if (drugAdapter.getBeanListCopy().size() <= 0) {
                    etNum.setText("1");
                    etDescribe.setText("");
                    bottom.setVisibility(View.GONE);
                    layoutInfo.setVisibility(View.GONE);
                } else {
                    tvAddDrug.setVisibility(View.VISIBLE);
                }
            }
        });
        lvDrugList.setAdapter(drugAdapter);
        // Loads the doctor's stored signature picture into the signature slot, using the fallback
        // options above.
        imageLoader.displayImage(UserDao.getSignature_pic(), ivDoctorSign, options);//签名图片
        // The static list may still hold choices from an earlier form, so it is emptied each time
        // the view is built.
        selectDiagnoseList.clear();//清除上个选中的辨证诊断列表
    }

    @Override
    public void initListener() {
        super.initListener();
        // Leaving the dose field blank puts back "1" when focus moves away, and the cursor goes to
        // the end.
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//监听用量输入是否为空，而且失去焦点的时候，自动补1
                if (!hasFocus && StringUtils.isBlank(etNum.getText().toString())) {
                    etNum.setText("1");
                    etNum.setSelection(etNum.getText().toString().length());
                }
            }
        });
        etNum.addTextChangedListener(new TextWatcher() {//检测数量
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps the typed dose. For example, "0" is reset to "1" and "20" is reset to
                // "14". Each setText fires this watcher again, and the second pass finds the value
                // in range, so it changes nothing more.
                if (StringUtils.toInt(etNum.getText().toString().trim(), 1) <= 0) {
                    PopupUtil.toast("剂量最小为1");
                    etNum.setText("1");
                }
                if (14 < StringUtils.toInt(etNum.getText().toString().trim(), 1)) {
                    PopupUtil.toast("剂量最大为14");
                    etNum.setText("14");
                }
                // Moves the cursor to the end after every edit, including text this watcher
                // rewrote, so further typing appends.
                etNum.setSelection(etNum.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Moving focus onto the button takes it off any edit field first, so etNum's blur handler
        // can refill a blank dose before submit reads the fields.
        if (view.getId() == R.id.btn_submit) {//提交
            btnSubmit.setFocusable(true);
            btnSubmit.setFocusableInTouchMode(true);
            btnSubmit.requestFocus(R.id.btn_submit);
            submit();
        } else if (view.getId() == R.id.tv_hospitalName) {//医院
            // Returns silently when RightUtil.Authority reports no permission. The same gate
            // guards the store picker below.
            if (!RightUtil.Authority()) {//权限判断
                return;
            }
            startActivityForResult(new Intent(getContext(), SelectHospitalActivity.class), SelectHospitalActivity.SELECT_HOSP_RESULT);
        } else if (view.getId() == R.id.tv_patientName) {//患者,向右箭头和姓名
            // The name row and the sex/age row open the same patient picker with the same request
            // code. Fixed-patient mode removes these listeners, and renewal mode disables both
            // views.
            Intent intent = new Intent(getContext(), SelectPatientActivity.class);
            startActivityForResult(intent, SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (view.getId() == R.id.tv_patientSexAge) {//患者性别，年龄
            Intent intent = new Intent(getContext(), SelectPatientActivity.class);
            startActivityForResult(intent, SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (view.getId() == R.id.tv_allergic) {//药物过敏
            // The allergy editor needs a patient id, so it cannot open before a patient exists.
            if (curPatient == null) {
                showToast("请先选择患者");
                return;
            }
            Intent intent = new Intent(getContext(), AllergicActivity.class).putExtra("patient_id", curPatient.getPatientId());
            startActivityForResult(intent, AllergicActivity.SELECT_ALLERGIC_RESULT);
        } else if (view.getId() == R.id.tv_disease) {//选择证型
            // Passes the current disease id so the picker can mark the existing choice.
            Intent intent = new Intent(getContext(), SelectDiseaseActivity.class).putExtra("selectDiseaseId", selectDiseaseId);
            startActivityForResult(intent, SelectDiseaseActivity.SELECT_DISEASE_RESULT);
        } else if (view.getId() == R.id.ll_storeName) {
            if (!RightUtil.Authority()) {//权限判断
                return;
            }
            // The store picker gets the selected drug codes joined by commas, the special flag and
            // the hospital id. Its answer comes back under request code 322 together with the map
            // result code.
            String trade_drug_str = getTrade_drug_str();
            Intent intent = SelectDrugStoreActivity.startForResult(getContext(), 2, trade_drug_str, hosp_is_special, hospId);
            startActivityForResult(intent, 322);
        } else if (view.getId() == R.id.iv_storeNameDelete) {//药店名字的删除
            // Resets only the store fields and hides the icon. The icon is made visible only for
            // non-special hospitals, so a special hospital's fixed store is not cleared this way.
            drugStoreId = "";
            drugStoreName = "";
            tvStoreName.setText("");
            ivStoreNameDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_addDrug) {//添加药品
            // Drugs can be added only after a syndrome type is chosen. The check reads the
            // displayed text, not selectDiseaseId.
            if (StringUtils.isEmpty(tvDisease.getText().toString())) {
                showToast("请选择证型");
                return;
            }
            Intent intent = new Intent(getContext(), SelectDrugActivity.class);
            // The current list goes to the picker as JSON, along with the hospital and store ids.
            // Whatever the picker returns replaces the whole list in onActivityResult.
            intent.putExtra("drug_list", GsonUtil.toJson(drugAdapter.getBeanListCopy()));
            intent.putExtra("hospitalId", hospId);
            intent.putExtra("drug_store_id", drugStoreId);
            intent.putExtra("drug_type", 3);
            startActivityForResult(intent, SelectDrugActivity.SELECT_DRUG_RESULT);
        } else if (view.getId() == R.id.iv_voice_describe) {//服药医嘱的语音
            mIatDialog.show();
        } else if (view.getId() == R.id.iv_voice_takenote) {//用药注意的语音
            mIatDialogTakenote.show();
        } else if (view.getId() == R.id.btn_num_minus) {//剂量减
            // Parses with a default of 1, so "3" becomes 2. At 1 the dose stays and a toast is
            // shown. The setText call also runs the clamping watcher.
            int num = StringUtils.toInt(etNum.getText().toString(), 1);
            if (num > 1) {
                num--;
                etNum.setText("" + num);
                etNum.setSelection(etNum.getText().toString().length());
            } else {
                PopupUtil.toast("剂量最小为1");
            }
        } else if (view.getId() == R.id.btn_num_add) {//剂量加
            int num = StringUtils.toInt(etNum.getText().toString(), 1);
            // Caps at 14: "13" becomes 14, and "14" only shows a toast.
            if (num >= 14) {
                PopupUtil.toast("剂量最大为14");
            } else {
                num++;
                etNum.setText("" + num);
                etNum.setSelection(etNum.getText().toString().length());
            }

        }
    }

    //语音输入框
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Appends recognized speech to the medical-advice field, capped at 50 characters. The
        // result JSON holds a "ws" array of words, each with a "cw" list of candidates, and the
        // first candidate's "w" is taken. If the field is already at 50 it is refused at once.
        // Otherwise the full text is built and checked, so 45 existing plus 8 recognized
        // characters makes 53, which is over 50 and is dropped. Parse errors are printed and
        // ignored.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // 判断语音输入字数是否达到上限
            if (etDescribe.getText().toString().length() >= 50) {
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer ret = new StringBuffer();
            try {
                JSONTokener tokener = new JSONTokener(recognizerResult.getResultString());
                JSONObject joResult = new JSONObject(tokener);
                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
                if ((etDescribe.getText().toString().length() + ret.toString().length()) > 50) {
                    showToast("超出字数限制(50字)，请重新输入");
                    return;
                }
                // Rebuilds the field from its old text plus the new words rather than inserting at
                // the cursor.
                etDescribe.setText(etDescribe.getText() + ret.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the speech library's own error description.
        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(true));
        }
    };

    //语音输入框用药注意
    private RecognizerDialogListener mRecognizerDialogListener_takenote = new RecognizerDialogListener() {
        // Same parsing and 50-character cap as the advice listener, but it reads and writes the
        // usage-note field.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // 判断语音输入字数是否达到上限
            if (etTakenote.getText().toString().length() >= 50) {
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer ret = new StringBuffer();
            try {
                JSONTokener tokener = new JSONTokener(recognizerResult.getResultString());
                JSONObject joResult = new JSONObject(tokener);
                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
                if ((etTakenote.getText().toString().length() + ret.toString().length()) > 50) {
                    showToast("超出字数限制(50字)，请重新输入");
                    return;
                }
                etTakenote.setText(etTakenote.getText() + ret.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(true));
        }
    };


    @Override
    public void initData() {
        super.initData();
        //语音输入框
        mIatDialog = new RecognizerDialog(getActivity(), null);
        mIatDialog.setListener(mRecognizerDialogListener);
        //语音输入框用药注意
        mIatDialogTakenote = new RecognizerDialog(getActivity(), null);
        mIatDialogTakenote.setListener(mRecognizerDialogListener_takenote);
        // One submission signature per fragment instance. It is reused until cleanData blanks it.
        app_sign = StringUtils.getRandomString();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Renewal mode keeps the renewal id and the original prescription id for kaichufang,
            // and setPrescriptionInfo fills and locks the form.
            if (bundle.containsKey("represcription")) {//续方
                represcription_id = bundle.getString("represcription_id");
                RePrescriptionInfo prescriptionInfo = (RePrescriptionInfo) bundle.getSerializable("represcription");
                origion_prescription_id = prescriptionInfo.getCprescription().getPrescription_id();
                setPrescriptionInfo(prescriptionInfo);
            } else if (bundle.containsKey("patientDetail")) {//特定患者
                tvPatientName.setOnClickListener(null);
                tv_patientSexAge.setOnClickListener(null);
                ivPatientArrow.setVisibility(View.GONE);
                PatientDetail patientDetail = (PatientDetail) bundle.getSerializable("patientDetail");
                curPatient = new Patient();
                curPatient.setPatientId(patientDetail.getPatientId());
                curPatient.setPatientName(patientDetail.getPatientName());
                curPatient.setPatientSex(StringUtils.getSex(patientDetail.getSex()));
                curPatient.setAge(patientDetail.getAge());
                curPatient.setPhoneNo(patientDetail.getPhoneNo());
                curPatient.setAreaCode(patientDetail.getAreaCode());
                curPatient.setBirthday(patientDetail.getBirthday());
                tvPatientName.setText(curPatient.getPatientName());
                // The age shown is worked out from the birthday rather than taken from the stored
                // age field.
                tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
                getAllergic(patientDetail.getPatientId());
            }
        }
        // Runs in every mode. In renewal mode it sets only the hospital and department, leaving
        // the renewed store alone.
        getLastPrescriptionHospital();

    }

    /**
     * 设置续期和继续处方基本信息 以及选中药品
     *
     * @param represcription
     */
    private void setPrescriptionInfo(RePrescriptionInfo represcription) {
        // The patient found locally, or fetched from the server, is used only to load allergies.
        // curPatient itself is built from the prescription's own fields below.
        Patient patient = PatientDao.getPatientByMainUserId(getContext(), represcription.getPrescription().getPatient_ixdavex());
        if (patient != null) {
            getAllergic(patient.getPatientId());
        } else {
            PatientTask.getPatientByMainUserId(represcription.getPrescription().getPatient_ixdavex(), new ApiCallBack2<PatientDetail>() {
                @Override
                public void onMsgSuccess(PatientDetail patientDetail) {
                    super.onMsgSuccess(patientDetail);
                    getAllergic(patientDetail.getPatientId());
                }
            });
        }
        PrescriptionInfo prescription = represcription.getPrescription();
        Cprescription cprescription = represcription.getCprescription();
        curPatient = new Patient();
        curPatient.setPatientId(prescription.getPatient_id());
        curPatient.setPatientName(prescription.getPatient_name());
        curPatient.setPatientSex(prescription.getPatient_sex());
        // Age is derived from the birthday and stored as a string, for example a computed 42
        // becomes "42".
        curPatient.setAge(AgeUtils.getAgeByStrBirthday(prescription.getPatient_birthday()) + "");
        curPatient.setBirthday(prescription.getPatient_birthday());
        curPatient.setAreaCode(prescription.getArea_code());
        tvPatientName.setText(curPatient.getPatientName());
        // Patient and store rows are disabled so a renewal keeps its original patient and pickup
        // store. The delete icon is hidden for the same reason.
        tvPatientName.setEnabled(false);
        tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
        tv_patientSexAge.setEnabled(false);
        tvStoreName.setText(cprescription.getDrugstore_name());
        llStoreName.setEnabled(false);
        ivStoreNameDelete.setVisibility(View.GONE);
        drugStoreName = cprescription.getDrugstore_name();
        drugStoreId = cprescription.getIntent_drugstore();
        // Stored prescription drugs are converted to Drug objects so the adapter and the submit
        // path can treat them like newly picked ones.
        drugAdapter.addAll(PrescriptionDrugToDrug(prescription.getDetail()));
        tvDrugNum.setText("您共选择了" + drugAdapter.getCount() + "种药品");
        bottom.setVisibility(View.VISIBLE);
        layoutInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 拼接商品id 固定格式
     *
     * @return
     */
    private String getTrade_drug_str() {
        // Each code is prefixed with a comma and the leading comma is dropped at the end. Codes A
        // and B give ",A,B" and then "A,B", and an empty list gives "".
        StringBuffer trade_drug_str_buffer = new StringBuffer();
        List<Drug> list = drugAdapter.getBeanListCopy();
        if (list != null && list.size() > 0) {
            for (Drug drug : list) {
                trade_drug_str_buffer.append(",").append(drug.getDrugCode());
            }
        }
        if (trade_drug_str_buffer.length() > 0) {
            return trade_drug_str_buffer.substring(1);
        } else {
            return "";
        }
    }

    /**
     * 获取上一次处方的医院
     */
    private void getLastPrescriptionHospital() {
        // Picks the hospital and department for the form. Success uses only the first entry.
        // Failure falls back to the default or first stored hospital. An empty result goes through
        // getUsefulHospital.
        PrescriptionTask.getLastChufangHospital(new ApiCallBack2<List<ChufangHospital>>() {
            @Override
            public void onMsgSuccess(List<ChufangHospital> chufangHospitals) {
                super.onMsgSuccess(chufangHospitals);
                ChufangHospital lastOne = chufangHospitals.get(0);
                // Status "2" is the certified state, as submitChufangCheck's warning shows. An
                // uncertified doctor takes the last hospital as it is, and "1" or "true" marks it
                // as special.
                if (!StringUtils.isEqual("2", UserDao.getCertification_status())) {//没有认证
                    hosp_is_special = "1".equalsIgnoreCase(lastOne.getIs_special()) || "true".equalsIgnoreCase(lastOne.getIs_special());
                    hospId = lastOne.getHosp_id();
                    hospName = lastOne.getHosp_name();
                    tvHospitalName.setText(lastOne.getHosp_name());
                    deptId = lastOne.getDept_id();
                    deptName = lastOne.getDept_name();
                    // The store is set only outside renewal mode. A special hospital reuses its
                    // last store, and a non-special one asks the server for the doctor's last
                    // store.
                    if (!StringUtils.isNotBlank(represcription_id)) {//不是续方状态
                        if (hosp_is_special) {//是专科，跟上一张处方保持一致
                            tvStoreName.setText(lastOne.getDrugstore_name());
                            drugStoreId = lastOne.getDrugstore_id();
                            drugStoreName = lastOne.getDrugstore_name();
                        } else {//不是专科获取上一次的处方药店
                            GetLastPrescriptionDrugStroe();
                        }
                    }
                } else {
                    // A certified doctor reuses the last hospital only if the stored list has it
                    // with status "2", which containsHospital checks. Otherwise the first usable
                    // hospital is taken.
                    if (UserDao.getHospitalList() != null && containsHospital(UserDao.getHospitalList(), lastOne)) {//包含上次的医院，并且是审核过的医院
                        hospId = lastOne.getHosp_id();
                        hospName = lastOne.getHosp_name();
                        tvHospitalName.setText(lastOne.getHosp_name());
                        deptId = lastOne.getDept_id();
                        deptName = lastOne.getDept_name();
                        if (!StringUtils.isNotBlank(represcription_id)) {//不是续方状态
                            if ("1".equalsIgnoreCase(lastOne.getIs_special()) || "true".equalsIgnoreCase(lastOne.getIs_special())) {//是专科
                                hosp_is_special = true;
                                tvStoreName.setText(lastOne.getDrugstore_name());
                                drugStoreId = lastOne.getDrugstore_id();
                                drugStoreName = lastOne.getDrugstore_name();
                            } else {
                                hosp_is_special = false;
                                GetLastPrescriptionDrugStroe();
                            }
                        }
                    } else {
                        // A null result means getUsefulHospital has already shown the alert that
                        // closes the activity, so nothing more is set.
                        HospitalBean hospitalBean = getUsefulHospital();
                        if (hospitalBean == null) {//没有可用的医院
                            return;
                        }
                        hospId = hospitalBean.getHospId();
                        hospName = hospitalBean.getHospName();
                        tvHospitalName.setText(hospName);
                        deptId = hospitalBean.getDeptId();
                        deptName = hospitalBean.getDeptName();
                        // Same special-versus-general store rule as above, but reading the stored
                        // HospitalBean's fields.
                        if (!StringUtils.isNotBlank(represcription_id)) {//不是续方状态
                            //专科
                            if ("1".equalsIgnoreCase(hospitalBean.getIsSpecial()) || "true".equalsIgnoreCase(hospitalBean.getIsSpecial())) {
                                hosp_is_special = true;
                                tvStoreName.setText(hospitalBean.getDrugStoreName());
                                drugStoreId = hospitalBean.getDrugStoreId();
                                drugStoreName = hospitalBean.getDrugStoreName();
                            } else {
                                //大众
                                hosp_is_special = false;
                                GetLastPrescriptionDrugStroe();
                            }
                        }
                    }
                }
            }

            // On a failed request the default hospital is used, or else the first in the stored
            // list. Its status is not checked, and the special flag and store are left as they
            // were.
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
                    List<HospitalBean> hospitalBeanList = UserDao.getHospitalList();
                    if (hospitalBeanList != null && hospitalBeanList.size() > 0) {
                        HospitalBean hospitalBean = hospitalBeanList.get(0);
                        hospId = hospitalBean.getHospId();
                        hospName = hospitalBean.getHospName();
                        tvHospitalName.setText(hospitalBean.getHospName());
                        deptId = hospitalBean.getDeptId();
                        deptName = hospitalBean.getDeptName();
                    }
                }

            }

            // When nothing was prescribed before, the first usable hospital is taken and the store
            // is filled under the same special rule.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ChufangHospital>> result) {
                super.onResultNullOrEmptyList(result);
                HospitalBean hospitalBean = getUsefulHospital();
                if (hospitalBean == null) {
                    return;
                }
                hospId = hospitalBean.getHospId();
                hospName = hospitalBean.getHospName();
                tvHospitalName.setText(hospName);
                deptId = hospitalBean.getDeptId();
                deptName = hospitalBean.getDeptName();
                if (!StringUtils.isNotBlank(represcription_id)) {//不是续方状态
                    if ("1".equalsIgnoreCase(hospitalBean.getIsSpecial()) || "true".equalsIgnoreCase(hospitalBean.getIsSpecial())) {
                        //专科
                        hosp_is_special = true;
                        tvStoreName.setText(hospitalBean.getDrugStoreName());
                        drugStoreId = hospitalBean.getDrugStoreId();
                        drugStoreName = hospitalBean.getDrugStoreName();
                    } else {
                        //大众
                        hosp_is_special = false;
                        GetLastPrescriptionDrugStroe();
                    }
                }

            }

        });
    }

    /**
     * Called only for non-special hospitals. It takes the first store the server returns for this
     * prescription type.
     */
    private void GetLastPrescriptionDrugStroe() {
        PrescriptionTask.GetLastPrescriptionDrugStroeByDoctorMainId(chufang_type, new ApiCallBack2<List<ChufangDrugstore>>() {
            @Override
            public void onMsgSuccess(List<ChufangDrugstore> chufangDrugstoreList) {
                super.onMsgSuccess(chufangDrugstoreList);
                ChufangDrugstore chufangDrugstore = chufangDrugstoreList.get(0);
                tvStoreName.setText(chufangDrugstore.getDrugstore_name());
                drugStoreId = chufangDrugstore.getDrugstore_id();
                drugStoreName = chufangDrugstore.getDrugstore_name();
                // The delete icon is shown because a non-special hospital's store is optional.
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

    /**
     * 所有可用医院中是否含有上一次的处方医院
     *
     * @param list
     * @param hospitalBean
     * @return
     */
    private boolean containsHospital(List<HospitalBean> list, ChufangHospital hospitalBean) {
        // nullStrToEmpty keeps the comparison from calling equals on a null id. A hospital counts
        // only when its id matches and its status is "2", so an entry with the same id and status
        // "1" gives false.
        for (HospitalBean bean : list) {
            if (StringUtils.nullStrToEmpty(bean.getHospId()).equals(hospitalBean.getHosp_id()) &&
                    "2".equals(bean.getStatus())) {
                return true;
            }
        }
        return false;
    }


    private HospitalBean getUsefulHospital() {
        // Prefers the default hospital when its status is "2", and otherwise takes the first entry
        // with status "2" from the stored list.
        HospitalBean hospitalBean = UserDao.getDefaultHospital();
        if (hospitalBean != null && "2".equals(hospitalBean.getStatus())) {
            return hospitalBean;
        } else {
            List<HospitalBean> hospitalBeanList = UserDao.getHospitalList();
            if (hospitalBeanList != null) {
                for (HospitalBean bean2 : hospitalBeanList) {
                    if ("2".equals(bean2.getStatus())) {
                        return bean2;
                    }
                }
            }
        }
        // With no usable hospital, an alert is shown whose button closes the host activity, and
        // null is returned so callers stop.
        new MyAlertView("提示", "没有可用的执业地点,请先添加", null,
                null, new String[]{"确定"}, getActivity(),
                MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                getActivity().finish();
            }
        }).show();
        return null;
    }

    /**
     * 药物过敏
     *
     * @param patient_id
     */
    private void getAllergic(String patient_id) {
        // Fills the allergy row from the server, but only while the fragment is still attached and
        // not destroyed.
        PrescriptionTask.queryPatientAllergic(patient_id, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> allergics) {
                super.onMsgSuccess(allergics);
                if (getActivity() == null || isDestroy) {
                    return;
                }
                // Joins entries with commas by rewriting the text: "A" then "A,B".
                for (int i = 0; i < allergics.size(); i++) {
                    if (i == 0) {
                        tvAllergic.setText(allergics.get(i).getAllergic());
                    } else {
                        tvAllergic.setText(tvAllergic.getText().toString() + "," + allergics.get(i).getAllergic());
                    }
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                if (getActivity() == null || isDestroy) {
                    return;
                }
                // An empty or null result shows "无" instead of leaving the row blank.
                tvAllergic.setText("无");
            }
        });
    }

    /**
     * 提交处方前检查输入
     */
    private void submit() {
        // Checks run in order and only the first failure is shown. For example, a usage note of 9
        // characters fails even when everything else is filled in.
        String patientName = tvPatientName.getText().toString();
        String disease = tvDisease.getText().toString();
        String takenote = etTakenote.getText().toString().trim();//用药注意
        if (StringUtils.isBlank(hospId)) {
            showToast("请选择医院");
        } else if (StringUtils.isEmpty(patientName)) {
            showToast("请选择患者");
        } else if (StringUtils.isEmpty(disease)) {
            showToast("请选择证型");
        } else if (drugAdapter.getBeanListCopy().size() <= 0) {
            showToast("请选择药品");
        } else if (hosp_is_special && StringUtils.isBlank(drugStoreId)) {
            showToast("请选择药店");
        } else if (StringUtils.isBlank(takenote) || takenote.length() < 10) {//用药注意至少10字
            showToast("请输入服用说明，字数10-50字");
        } else {
            submitChuFang();
        }
    }
    /**
     * An uncertified doctor gets a warning, but pressing its button still goes on to the taboo
     * check. A certified doctor goes straight there.
     */
    public void submitChuFang() {
        if (!"2".equals(UserDao.getCertification_status())) {
            new MyAlertView("提示", "您还未认证，不能完成取药流程", null, null,
                    new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    submitChufangCheck();
                }
            }).show();
        } else {
            submitChufangCheck();
        }
    }
    /**
     * 提交前验证
     */
    private void submitChufangCheck(){
        // Server check of drug combinations. Only success leads to submitChufangFinal, and the
        // button stays disabled from start to finish so it cannot be pressed twice.
        PrescriptionTask.GetChineseTaboo(drugAdapter.getBeanListCopy(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                submitChufangFinal();
            }

            @Override
            public void onMsgFailure(String msg) {
                // The failure message's commas become line breaks, so each item shows on its own
                // line in the dialog.
                String s = msg.replace(",", "\n");
                new MyAlertDialogView(getActivity(), null, s, null, null, "确定", new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                }).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在验证药品");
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
    /**
     * 提交处方
     */
    private void submitChufangFinal() {
        // cleanData blanks app_sign, so a fresh one is made here when the form is used again.
        if(StringUtils.isBlank(app_sign)){
            app_sign=StringUtils.getRandomString();
        }
        // Arguments are positional. The dose and both text fields are sent as raw text, and the
        // two empty-string slots are passed as they are.
        PrescriptionTask.kaichufang(false, app_sign, origion_prescription_id, drugStoreId, drugStoreName, chufang_type, "", selectDiagnoseId, etDescribe.getText().toString(),
                hospId, hospName, deptId, deptName, represcription_id, curPatient, drugAdapter.getBeanListCopy(), selectDiseaseName, etNum.getText().toString(), etTakenote.getText().toString(),"", new ApiCallBack2<String>() {
                    @Override
                    public void onMsgSuccess(String s) {
                        super.onMsgSuccess(s);
                        showToast("提交成功");
                        EventBus.getDefault().post(new RefreshPatientDetailEvent());
                        // Renewals also tell the record list and the balance views to refresh.
                        if (StringUtils.isNotBlank(represcription_id)) {
                            EventBus.getDefault().post(new RefreshPatientRecordListEvent("xufang"));
                            EventBus.getDefault().post(new RefreshMoneyEvent("refresh"));
                        }
                        //发送日志
                        if (RightUtil.isAssistant()) {
                            // The log message depends on renewal mode: approving a renewal
                            // request, or a normal prescription.
                            PrescriptionTask.addAssistantOperateLog(StringUtils.isNotBlank(represcription_id)?
                                    String.format("%s同意了患者%s的续方申请", UserDao.getOperatorName(), curPatient.getPatientName()) :
                                    String.format("%s为患者%s完成了一次开处方操作", UserDao.getOperatorName(), curPatient.getPatientName()), new ApiCallBack2());
                        }
                        // Opens the detail screen with the returned prescription id, then clears
                        // the form and closes the host activity.
                        Intent intent1 = new Intent(getContext(), TCMChufangInfoActivity.class);
                        intent1.putExtra("prescription_id", s);
                        startActivity(intent1);
                        cleanData();
                        getActivity().finish();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so the current state is left unchanged.
        if (data == null) {
            return;
        }
        // The request code and the result code must both equal the picker's constant before the
        // result is applied.
        if (requestCode == SelectHospitalActivity.SELECT_HOSP_RESULT && resultCode == SelectHospitalActivity.SELECT_HOSP_RESULT) {//选择医院
            HospitalBean selectBean = (HospitalBean) data.getSerializableExtra("hospital");
            // Picking the same hospital again changes nothing. Outside renewal mode a different
            // hospital empties the drug list, because those drugs were chosen with the old
            // hospitalId given to the drug picker.
            if (!selectBean.getHospId().equals(hospId)) {
                hospId = selectBean.getHospId();
                hospName = selectBean.getHospName();
                deptId = selectBean.getDeptId();
                deptName = selectBean.getDeptName();
                tvHospitalName.setText(hospName);
                if (StringUtils.isBlank(represcription_id)) {
                    drugAdapter.reset();
                    tvDrugNum.setText("您共选择了0种药品");
                    bottom.setVisibility(View.GONE);
                    layoutInfo.setVisibility(View.GONE);
                    etTakenote.setText("");
                }
                // "1" or "true" marks a special hospital, which brings its fixed store. A
                // non-special hospital clears the store, again only outside renewal mode.
                if ("1".equalsIgnoreCase(selectBean.getIsSpecial()) || "true".equalsIgnoreCase(selectBean.getIsSpecial())) {
                    hosp_is_special = true;
                    if (StringUtils.isBlank(represcription_id)) {
                        tvStoreName.setText(selectBean.getDrugStoreName());
                        drugStoreId = selectBean.getDrugStoreId();
                        drugStoreName = selectBean.getDrugStoreName();
                    }

                } else {
                    hosp_is_special = false;
                    if (StringUtils.isBlank(represcription_id)) {
                        tvStoreName.setText("");
                        drugStoreId = "";
                        drugStoreName = "";
                    }
                }
            }

        } else if (requestCode == SelectPatientActivity.SELECT_PATIENT_RESULT && resultCode == SelectPatientActivity.SELECT_PATIENT_RESULT) {//选择患者
            Patient selectPatient = (Patient) data.getSerializableExtra("patient");
            // Choosing a different patient clears the disease, drugs, store and signature through
            // cleanData. The first pick, when curPatient is null, clears nothing.
            if (curPatient != null && !curPatient.getPatientId().equals(selectPatient.getPatientId())) {//选择患者和当前选择患者不一样，
                cleanData();//清除当前所选
            }
            curPatient = (Patient) data.getSerializableExtra("patient");
            tvPatientName.setText(curPatient.getPatientName());
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");

            // Allergies are reloaded for the newly picked patient.
            getAllergic(curPatient.getPatientId());
        } else if (requestCode == AllergicActivity.SELECT_ALLERGIC_RESULT && resultCode == AllergicActivity.SELECT_ALLERGIC_RESULT) {//药物过敏
            tvAllergic.setText(data.getStringExtra("allergic"));

        } else if (requestCode == SelectDiseaseActivity.SELECT_DISEASE_RESULT && resultCode == SelectDiseaseActivity.SELECT_DISEASE_RESULT) {//选择证型
            selectDiseaseId = data.getStringExtra("selectDiseaseId");
            selectDiseaseName = data.getStringExtra("selectDiseaseName");
            tvDisease.setText(selectDiseaseName);

        } else if (requestCode == SelectDrugActivity.SELECT_DRUG_RESULT && resultCode == SelectDrugActivity.SELECT_DRUG_RESULT) {//选择药品
            // The returned list replaces the current one completely. A null or empty list resets
            // the dose and hides the drug sections.
            List<Drug> drugList = GsonUtil.fromJson(data.getStringExtra("add_drug_list"), new TypeToken<List<Drug>>() {
            });
            if (drugList != null && drugList.size() > 0) {
                drugAdapter.reset();
                drugAdapter.addAll(drugList);
                tvDrugNum.setText("您共选择了" + drugList.size() + "种药品");
                bottom.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.VISIBLE);
            } else {
                drugAdapter.reset();
                tvDrugNum.setText("您共选择了0种药品");
                bottom.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
                etNum.setText("1");
                etTakenote.setText("");
            }
            // The returned note overwrites the usage-note field in both branches. A missing extra
            // leaves the field empty.
            String takeNote = data.getStringExtra("takeNote");
            etTakenote.setText(takeNote);

        } else if (requestCode == 322 && resultCode == SelectDrugStoreByMapActivity.MAP_RESULT_CODE) {//选择药店
            DrugStore drugStore = (DrugStore) data.getSerializableExtra("drug_store");
            drugStoreId = drugStore.getDrugstore_id();
            drugStoreName = drugStore.getDrugstore_name();
            tvStoreName.setText(drugStoreName);
            if (!hosp_is_special) {//非专科
                ivStoreNameDelete.setVisibility(View.VISIBLE);
            }
        }

    }

    //清除当前的数据
    private void cleanData() {
        // Resets everything chosen for a prescription but keeps the hospital, department and
        // patient. Blanking app_sign makes the next submit create a new one.
        selectDiagnoseList = new ArrayList<>();
        tvAllergic.setText("");
        tvDisease.setText("");
        etDescribe.setText("");
        etNum.setText("1");
        app_sign = "";
        drugStoreId = "";
        drugStoreName = "";
        tvStoreName.setText("");
        ivStoreNameDelete.setVisibility(View.GONE);
        selectDiseaseId = "";
        selectDiseaseName = "";

        drugAdapter.reset();
        tvDrugNum.setText("您共选择了0种药品");
        bottom.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        etNum.setText("1");
        etTakenote.setText("");
    }

    //PrescriptionDrug 对象换成 Drug 对象
    private List<Drug> PrescriptionDrugToDrug(List<PrescriptionDrug> drugList) {
        // Null or empty input gives an empty list. Each stored drug becomes a Drug tagged with the
        // current doctor's id, with codes, names, spec, form, maker, instructions, amount and
        // usage copied over.
        List<Drug> drugAList = new ArrayList<>();
        if (drugList != null && drugList.size() != 0) {
            for (PrescriptionDrug drugs : drugList) {
                Drug drug = new Drug();
                drug.setDoctorId(UserDao.getDoctorId());
                drug.setDrugCode(drugs.getTrade_drug_id());// 商品编码
                drug.setDrugTradeName(drugs.getTrade_drug_name());// 药品商品名
                drug.setPackageChineseName(drugs.getGeneric_drug_name());// 药品通用名
                drug.setSpec(drugs.getSpec());// 药品规格
                drug.setForm(drugs.getMeasure());// 剂型
                drug.setManufacturer(drugs.getCompany_name());// 生产厂家
                drug.setTextAndPictures(drugs.getInstruction());// 说明书
                drug.setAmmount(drugs.getAmount());// 药品数量
                drug.setUsage(drugs.getUs_dosage());
                drugAList.add(drug);
            }

        }
        return drugAList;
    }
}
