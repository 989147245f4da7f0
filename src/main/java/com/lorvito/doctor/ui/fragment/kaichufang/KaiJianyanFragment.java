/*
 * Lets a doctor fill in and submit a testing prescription. The doctor picks a patient, hospital,
 * diagnosis and testing items, and can dictate a short description by voice. The initView,
 * initListener and initData overrides find the views, wire the clicks and load the starting data,
 * and initData uses views that initView must already have found. Clicks in onClick open picker
 * activities whose answers come back through onActivityResult and update the shared selection
 * state. submit checks the form, then submitFinal posts it through TestingTask and opens the
 * result screen.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TestingKaiGoosAdapter;
import com.lorvito.doctor.bean.AddTestingResultBean;
import com.lorvito.doctor.bean.ChufangHospital;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.TestingTask;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectTestingGoodActivity;
import com.lorvito.doctor.ui.activity.chufang.TestingInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.ZhenduanActivity;
import com.lorvito.doctor.ui.activity.personalcenter.SelectHospitalActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 开具检验
 */

public class KaiJianyanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance of this fragment shares the same lists. initData clears both, the
     * pickers receive them as extras, and onActivityResult replaces them with the lists the
     * pickers return.
     */
    public static List<Zhenduan> selectDiagnoseList = new ArrayList<>();
    /**
     * Kept in the same order as the adapter's rows. onDelete removes the same index from both, so
     * the two must never drift apart.
     */
    public static List<TestingGoodBean> selectTestingGoodList = new ArrayList<>();
    private String symptomId = "";
    private String symptomName = "";
    private String hospId = "";
    private String hospName;
    /**
     * Running total for the BigDecimal sum in onActivityResult. onDelete sums into its own local
     * float and does not update this field.
     */
    private double sumPrice = 0.00;
    protected TextView tvDrugNum;
    protected TextView tvSum;
    protected Button btnSubmit;
    protected TextView tvHospitalName;
    protected TextView tvPatientName;
    protected TextView tv_patientSexAge;
    protected EditText etIdcard;
    protected TextView tvDiagnosis;
    protected EditText etDescribe;
    protected TextView tvAddTest;
    protected NoScrollListView lvTestList;
    protected ImageView iv_voice_input;


    protected LinearLayout llDoctorSign;
    protected LinearLayout bottom;
    protected ImageView ivPatientArrow;
    protected ImageView ivDoctorSign;
    private RecognizerDialog mIatDialog;
    private TestingKaiGoosAdapter testingGoosAdapter;
    private Patient curPatient;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Appends dictated words to etDescribe under a 50-character cap. If the field already holds 50
     * or more characters, the result is dropped before parsing.
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            if (etDescribe.getText().toString().length() >= 50) {
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer ret = new StringBuffer();
            try {
                // The result string is JSON with a "ws" array of words, each holding a "cw" array
                // of candidates. The first candidate's "w" text is taken for every word.
                JSONTokener tokener = new JSONTokener(results.getResultString());
                JSONObject joResult = new JSONObject(tokener);
                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }

                // The check uses existing plus new length. For example, 45 existing characters
                // plus an 8-character phrase gives 53, which is over 50, so the whole phrase is
                // rejected rather than cut down.
                if ((etDescribe.getText().toString().length()+ret.toString().length()) > 50) {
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
            showToast(speechError.getPlainDescription(true));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kaijianyan;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvDrugNum = (TextView) view.findViewById(R.id.tv_drugNum);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        tvHospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
        tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
        tv_patientSexAge = (TextView) view.findViewById(R.id.tv_patientSexAge);
        ivPatientArrow = (ImageView) view.findViewById(R.id.iv_patient_arrow);
        etIdcard = (EditText) view.findViewById(R.id.et_idcard);
        tvDiagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        iv_voice_input =  (ImageView) view.findViewById(R.id.iv_voice_input);
        tvAddTest = (TextView) view.findViewById(R.id.tv_addTest);
        lvTestList = (NoScrollListView) view.findViewById(R.id.lv_testList);
        ivDoctorSign = (ImageView) view.findViewById(R.id.iv_doctorSign);
        tvSum = (TextView) view.findViewById(R.id.tv_sum);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        llDoctorSign = (LinearLayout) view.findViewById(R.id.ll_doctorSign);
        tvSum.setVisibility(View.GONE);
        // The signature image shows the ic_qianming drawable while loading, when the URI is empty
        // and on failure. RGB_565 drops alpha and uses two bytes per pixel instead of four.
        imageLoader = ImageLoader.getInstance();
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

    @Override
    public void initListener() {
        super.initListener();
        btnSubmit.setOnClickListener(this);
        tvHospitalName.setOnClickListener(this);
        tvPatientName.setOnClickListener(this);
        tv_patientSexAge.setOnClickListener(this);
        tvDiagnosis.setOnClickListener(this);
        tvAddTest.setOnClickListener(this);
        iv_voice_input.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The recognizer dialog is created once here and reused for every tap on iv_voice_input.
        mIatDialog = new RecognizerDialog(getActivity(), null);
        mIatDialog.setListener(mRecognizerDialogListener);
        // getArguments() must be non-null here. When a "patientDetail" argument is passed, the
        // patient is fixed: both patient views lose their click listeners and the arrow is hidden,
        // so SelectPatientActivity cannot be opened.
        if (getArguments().containsKey("patientDetail")) {
            tvPatientName.setOnClickListener(null);
            tv_patientSexAge.setOnClickListener(null);
            ivPatientArrow.setVisibility(View.GONE);
            PatientDetail patient = (PatientDetail) getArguments().getSerializable("patientDetail");
            curPatient = new Patient();
            curPatient.setPatientId(patient.getPatientId());
            curPatient.setPatientName(patient.getPatientName());
            curPatient.setPatientSex(patient.getSex());
            curPatient.setBirthday(patient.getBirthday());
            curPatient.setCertificateId(patient.getCertificateId());
            tvPatientName.setText(curPatient.getPatientName());
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
            // The ID card field is locked only when the patient already has a certificate number.
            // Otherwise it stays editable for manual entry.
            if (StringUtils.isNotBlank(curPatient.getCertificateId())) {
                etIdcard.setEnabled(false);
                etIdcard.setText(curPatient.getCertificateId());
            }
        }
        // The hospital is filled in asynchronously by the callback, so hospId may still be empty
        // if submit is tapped before it returns.
        getLastPrescriptionHospital();
        imageLoader.displayImage(UserDao.getSignature_pic(), ivDoctorSign, options);
        testingGoosAdapter = new TestingKaiGoosAdapter(getActivity(), new TestingKaiGoosAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Focus is cleared on whichever row currently holds it before that row set
                // changes.
                View view = lvTestList.getFocusedChild();
                if (view != null) {
                    view.clearFocus();
                }
                testingGoosAdapter.remove(position);
                selectTestingGoodList.remove(position);
                if (selectTestingGoodList.size() <= 0) {
                    tvSum.setVisibility(View.GONE);
                } else {
                    tvSum.setVisibility(View.VISIBLE);
                    // This local float shadows the sumPrice field and is rebuilt from the
                    // remaining items each time. For example, removing a 30 item from [30, 12.5]
                    // leaves a total of 12.5.
                    float sumPrice = 0f;
                    for (TestingGoodBean goods : selectTestingGoodList) {
                        sumPrice += Float.parseFloat(StringUtils.nullStrTo0(goods.getGoodsPrice()));
                    }
                    tvSum.setText("费用共计：￥" + StringUtils.getMoneyString(String.valueOf(sumPrice)));
                }
                tvDrugNum.setText("您共选择了" + selectTestingGoodList.size() + "种检测项目");
                // The bottom bar and signature block are hidden only here and shown only in
                // onActivityResult, so deleting the last item hides them until items are picked
                // again.
                if (selectTestingGoodList.size() <= 0) {
                    bottom.setVisibility(View.GONE);
                    llDoctorSign.setVisibility(View.GONE);
                }
            }
        });
        lvTestList.setAdapter(testingGoosAdapter);
        selectDiagnoseList.clear();
        selectTestingGoodList.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.tv_hospitalName) {
            // RightUtil.Authority() gates only the hospital picker. The other pickers open without
            // this check.
            if (!RightUtil.Authority()) {
                return;
            }
            startActivityForResult(new Intent(getContext(), SelectHospitalActivity.class), SelectHospitalActivity.SELECT_HOSP_RESULT);
        } else if (v.getId() == R.id.tv_patientName) {
            startActivityForResult(new Intent(getContext(), SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (v.getId() == R.id.tv_patientSexAge) {
            startActivityForResult(new Intent(getContext(), SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (v.getId() == R.id.tv_diagnosis) {
            // The current lists go to the pickers, which return the full new selection rather than
            // a change, and onActivityResult replaces the whole list.
            startActivityForResult(new Intent(getContext(), ZhenduanActivity.class).putExtra("selectDiagnoseList", (Serializable) selectDiagnoseList), ZhenduanActivity.SELECT_DIAGNOSIS_RESULT);
        } else if (v.getId() == R.id.tv_addTest) {
            startActivityForResult(new Intent(getContext(), SelectTestingGoodActivity.class).putExtra("selectTestingGoodList", (Serializable) selectTestingGoodList), SelectTestingGoodActivity.SELECT_TESTINGGOOD_RESULT);
        } else if (v.getId() == R.id.iv_voice_input) {
            mIatDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without setting a result gives null data, and that case keeps every
        // current selection.
        if (data == null) return;
        // Each branch needs both requestCode and resultCode to equal the same picker constant, so
        // a result code from another picker is ignored.
        if (requestCode == SelectHospitalActivity.SELECT_HOSP_RESULT && resultCode == SelectHospitalActivity.SELECT_HOSP_RESULT) {
            HospitalBean hospital = (HospitalBean) data.getSerializableExtra("hospital");
            // The hospital fields are rewritten only when the chosen id differs from the current
            // one, so picking the same hospital again does nothing.
            if (!hospital.getHospId().equals(hospId)) {
                hospId = hospital.getHospId();
                hospName = hospital.getHospName();
                tvHospitalName.setText(hospName);
            }
        } else if (requestCode == SelectPatientActivity.SELECT_PATIENT_RESULT && resultCode == SelectPatientActivity.SELECT_PATIENT_RESULT) {
            Patient patient = (Patient) data.getSerializableExtra("patient");
            // Choosing a different patient calls cleanData, which wipes the diagnosis,
            // description, ID card and testing items entered for the previous one. The first
            // choice, when curPatient is null, clears nothing.
            if (curPatient != null) {
                if (!curPatient.getPatientId().equals(patient.getPatientId())) {
                    curPatient = (Patient) data.getSerializableExtra("patient");
                    cleanData();
                }
            }
            curPatient = (Patient) data.getSerializableExtra("patient");
            tvPatientName.setText(curPatient.getPatientName());
            tv_patientSexAge.setText(StringUtils.getSex(curPatient.getPatientSex()) + "    " + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday()) + "岁");
            // The ID card field is set from the new patient either way. It is locked with the
            // stored number, or emptied and unlocked so an earlier patient's number never carries
            // over.
            if (StringUtils.isNotBlank(curPatient.getCertificateId())) {
                etIdcard.setEnabled(false);
                etIdcard.setText(curPatient.getCertificateId());
            } else {
                etIdcard.setEnabled(true);
                etIdcard.setText("");
            }
        } else if (resultCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT && requestCode == ZhenduanActivity.SELECT_DIAGNOSIS_RESULT) {
            selectDiagnoseList = (List<Zhenduan>) data.getSerializableExtra("selectDiagnoseList");
            String zhenduanName = data.getStringExtra("zhenduanName");
            // symptomId changes only when the picker sends "zhenduanId". Otherwise the previous id
            // stays, while symptomName and the label always take the new name.
            if (data.hasExtra("zhenduanId"))
                symptomId = data.getStringExtra("zhenduanId");
            symptomName = zhenduanName;
            tvDiagnosis.setText(zhenduanName);
        } else if (resultCode == SelectTestingGoodActivity.SELECT_TESTINGGOOD_RESULT && requestCode == SelectTestingGoodActivity.SELECT_TESTINGGOOD_RESULT) {
            // The old list is cleared in place before the reference is swapped, so anything still
            // holding the previous list object sees it empty. The adapter is then reset and
            // refilled from the returned list.
            selectTestingGoodList.clear();
            testingGoosAdapter.reset();
            selectTestingGoodList = (List<TestingGoodBean>) data.getSerializableExtra("selectTestingGoodList");
            testingGoosAdapter.addAll(selectTestingGoodList);
            tvDrugNum.setText("您共选择了" + selectTestingGoodList.size() + "种检测项目");
            // An empty selection hides only the total. bottom and llDoctorSign keep whatever
            // visibility they had.
            if (selectTestingGoodList.size() <= 0) {
                tvSum.setVisibility(View.GONE);
            } else {
                tvSum.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                llDoctorSign.setVisibility(View.VISIBLE);
                // Summing through BigDecimal avoids binary rounding, so 0.1 + 0.2 gives 0.3 and
                // not 0.30000000000000004. A null price counts as 0; any other must parse as a decimal string.
                sumPrice = 0.00;
                for (TestingGoodBean goods : selectTestingGoodList) {
                    // Double.toString gives the shortest decimal form of the running total, so
                    // each step is exact decimal addition. For example, 12.5 then 30.1 gives 42.6.
                    BigDecimal money1 = new BigDecimal(Double.toString(sumPrice));
                    BigDecimal money2 = new BigDecimal(StringUtils.nullStrTo0(goods.getGoodsPrice()));
                    sumPrice = money1.add(money2).doubleValue();
                }
                tvSum.setText("费用共计：￥" + StringUtils.getMoneyString(String.valueOf(sumPrice)));
            }
        }
    }

    private void getLastPrescriptionHospital() {
        // This method picks the hospital shown at start. A doctor whose certification status is
        // not "2" gets the last-used hospital directly. Otherwise the last-used hospital must
        // appear in the user's list with status "2", or getUsefulHospital picks one.
        PrescriptionTask.getLastChufangHospital(new ApiCallBack2<List<ChufangHospital>>() {
            @Override
            public void onMsgSuccess(List<ChufangHospital> chufangHospitals) {
                super.onMsgSuccess(chufangHospitals);
                // Only the first entry of the returned list is used. An empty list goes to
                // onResultNullOrEmptyList instead.
                ChufangHospital chufangHospital = chufangHospitals.get(0);
                if (!StringUtils.isEqual("2", UserDao.getCertification_status())) {
                    hospId = chufangHospital.getHosp_id();
                    hospName = chufangHospital.getHosp_name();
                    tvHospitalName.setText(chufangHospital.getHosp_name());
                    return;
                }
                if (UserDao.getHospitalList() != null && containsHospital(UserDao.getHospitalList(), chufangHospital)) {
                    hospId = chufangHospital.getHosp_id();
                    hospName = chufangHospital.getHosp_name();
                    tvHospitalName.setText(chufangHospital.getHosp_name());
                } else {
                    HospitalBean defaultHospital = getUsefulHospital();
                    if (defaultHospital == null) {
                        return;
                    }
                    hospId = defaultHospital.getHospId();
                    hospName = defaultHospital.getHospName();
                    tvHospitalName.setText(hospName);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ChufangHospital>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                HospitalBean defaultHospital = getUsefulHospital();
                if (defaultHospital == null) {
                    return;
                }
                hospId = defaultHospital.getHospId();
                hospName = defaultHospital.getHospName();
                tvHospitalName.setText(hospName);
            }

            // On a request failure, no status is checked: the stored default hospital is used if
            // it exists, otherwise the first hospital in the user's list, otherwise nothing is
            // set.
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (UserDao.getDefaultHospital() != null) {
                    HospitalBean defaultHospital = UserDao.getDefaultHospital();
                    hospId = defaultHospital.getHospId();
                    hospName = defaultHospital.getHospName();
                    tvHospitalName.setText(defaultHospital.getHospName());
                } else {
                    List<HospitalBean> hospitalBeen = UserDao.getHospitalList();
                    if (hospitalBeen != null && hospitalBeen.size() > 0) {
                        HospitalBean defaultHospital = hospitalBeen.get(0);
                        hospId = defaultHospital.getHospId();
                        hospName = defaultHospital.getHospName();
                        tvHospitalName.setText(defaultHospital.getHospName());
                    }
                }
            }
        });
    }

    /**
     * Returns true only for an entry whose id matches and whose status is "2". A null id is
     * compared as an empty string, so it never matches a real id.
     */
    private boolean containsHospital(List<HospitalBean> hospitalBeen, ChufangHospital chufangHospital) {
        for (HospitalBean hospitalBean : hospitalBeen) {
            if (StringUtils.nullStrToEmpty(hospitalBean.getHospId()).equals(chufangHospital.getHosp_id())) {
                if ("2".equals(hospitalBean.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries the stored default hospital first and then the user's list in order, returning the
     * first with status "2". If none qualifies, it shows an alert whose button finishes the host
     * activity and returns null, so callers must return without setting a hospital.
     */
    private HospitalBean getUsefulHospital() {
        HospitalBean defaultHospital = UserDao.getDefaultHospital();
        if (defaultHospital != null && ("2").equals(defaultHospital.getStatus())) {
            return defaultHospital;
        }
        List<HospitalBean> hospitalBeen = UserDao.getHospitalList();
        // A null hospital list is treated as empty, so the loop is skipped and the code goes on to
        // the alert.
        for (HospitalBean hospital : hospitalBeen != null ? hospitalBeen : new ArrayList<HospitalBean>()) {
            if ("2".equals(hospital.getStatus())) {
                return hospital;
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
     * Resets the form for a new patient or after a successful submit. Hospital and patient are
     * kept.
     */
    private void cleanData() {
        tvDiagnosis.setText("");
        etDescribe.setText("");
        etIdcard.setText("");
        // The diagnosis list gets a new object, while the testing list is cleared in place, so
        // references to the old testing list see it empty.
        selectDiagnoseList = new ArrayList<>();
        selectTestingGoodList.clear();
        testingGoosAdapter.reset();
        // Only the label text is reset. tvSum's visibility, and the bottom and signature blocks,
        // are left as they are.
        tvSum.setText("费用共计：0");
        tvDrugNum.setText("您共选择了0种检测项目");
        symptomId = "";
        symptomName = "";
    }

    /**
     * Checks run in this order: patient, ID card, diagnosis, hospital, testing items. The first
     * failure shows a toast and stops the submit.
     */
    private void submit() {
        String name = tvPatientName.getText().toString();
        String idCard = etIdcard.getText().toString().trim();
        String diagnosis = tvDiagnosis.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("请选择患者");
            return;
        }
        // The ID card is optional. If present, its last letter is lowercased before ValidateUtil
        // checks it, and any non-blank message from the check blocks the submit.
        if (StringUtils.isNotBlank(idCard)) {
            idCard = idtoLowerCase(idCard);
            String result = ValidateUtil.IDCardValidate(idCard);
            if (StringUtils.isNotBlank(result)) {
                showToast(result);
                return;
            }
        }
        if (StringUtils.isEmpty(diagnosis)) {
            showToast("请输入或添加诊断");
            return;
        }
        if (StringUtils.isBlank(hospId)) {
            showToast("医院不能为空");
            return;
        }
        if (selectTestingGoodList.size() <= 0) {
            showToast("请选择检测项目");
            return;
        }
        // When certification status is not "2", a notice is shown and submitFinal runs only after
        // the button is tapped, so the prescription is still sent.
        if (!"2".equals(UserDao.getCertification_status())) {
            // Copied to a local that is never reassigned, so the anonymous listener can capture
            // it. idCard itself is reassigned above.
            String idCard2 = idCard;
            MyAlertView alertView = new MyAlertView("提示", "您还未认证，不能完成取药流程", null, null, new String[]{"确定"}, getActivity(), MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    submitFinal(idCard2);
                }
            });
            alertView.show();
        } else {
            submitFinal(idCard);
        }
    }

    /**
     * Needs a non-null curPatient and a non-empty testing list, which submit checks for the direct
     * path.
     */
    private void submitFinal(String idCard) {
        String goodsIds = "";
        // The goods ids are joined with trailing commas, and the substring below cuts the last
        // one. For example, ids 7 and 9 become "7,9," and then "7,9". An empty list would make the
        // substring call throw.
        for (TestingGoodBean goods : selectTestingGoodList) {
            goodsIds += goods.getGoodsId() + ",";
        }
        // The age is computed from the birthday at submit time and sent as a string.
        String patientAge = "" + AgeUtils.getAgeByStrBirthday(curPatient.getBirthday());
        TestingTask.addTestingPrescription(curPatient.getPatientId(), curPatient.getPatientSex(), patientAge,
                idCard, hospId, hospName, symptomName, etDescribe.getText().toString(),
                "", goodsIds.substring(0, goodsIds.length() - 1), new ApiCallBack2<AddTestingResultBean>() {
                    @Override
                    public void onMsgSuccess(AddTestingResultBean addTestingResult) {
                        super.onMsgSuccess(addTestingResult);
                        // When RightUtil.isAssistant() is true, an operation-log entry naming the
                        // operator and patient is posted with a default callback whose result is
                        // not used.
                        if (RightUtil.isAssistant()) {
                            PrescriptionTask.addAssistantOperateLog(String.format("%s为患者%s完成了一次开检验方操作", UserDao.getOperatorName(), curPatient.getPatientName()), new ApiCallBack2<>());
                        }
                        startActivity(new Intent(getContext(), TestingInfoActivity.class).putExtra("prescriptionId", addTestingResult.getPrescriptionId()));
                        // The form and the shared static lists are cleared before the activity
                        // closes, so the next screen that uses them starts empty.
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

    /**
     * Only the final character is changed: an ASCII capital A to Z is lowered by adding 32, for
     * example 'X' (88) becomes 'x' (120). The caller passes a trimmed, non-blank string, so the
     * array is never empty.
     */
    private String idtoLowerCase(String idCard) {
        char[] arr = idCard.toCharArray();
        if (arr[arr.length - 1] >= 'A' && arr[arr.length - 1] <= 'Z') {
            arr[arr.length - 1] += 32;
        }
        Logger.d("Test", "id converted, length:" + arr.length);
        return String.valueOf(arr);
    }
}
