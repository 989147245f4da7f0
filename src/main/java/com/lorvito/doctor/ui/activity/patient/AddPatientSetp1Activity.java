/*
 * Lets a doctor look up a patient by country code and phone number, then either reuse a known
 * patient or go on to a second add step; it also routes scanned QR codes. A search checks the
 * local patient store first and asks the server only when there is no local match. A server hit
 * that is already stored locally shows the same notice as a local hit. The type extra read in
 * initData decides what confirming that notice does: open the patient's main page, or return the
 * patient to the caller. Results from the country picker, step two and the scanner all arrive in
 * onActivityResult, told apart by request codes 1, 2 and 4000.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.SearchPatientByPhone;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.service.PatientIntentService;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.lorvito.doctor.ui.activity.other.QRCodeTextActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.zbar.lib.CaptureActivity;

public class AddPatientSetp1Activity extends BaseTitleActivity {
    ClearEditText et_phone;

    TextView tv_code;
    Button btn_search;
    /**
     * Overwritten in initData from the "type" extra, which defaults to 1. The notice dialogs act
     * only for 1 (open the patient page) and 2 (return the patient to the caller); with any other
     * value, confirming leaves this screen open.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_step_1);
    }

    @Override
    public void initView() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        btn_search = (Button) findViewById(R.id.btn_search);

        setTopTxt("添加患者");
        setRightImg(R.drawable.icon_code_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddPatientSetp1Activity.this, CaptureActivity.class);
                // Request code 4000 is matched in onActivityResult, which routes the scanned text.
                startActivityForResult(intent, 4000);
            }
        });
    }

    @Override
    public void initListener() {
        tv_code.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code://选择区号
                // Request code 1. The chosen country comes back in onActivityResult, which updates
                // the code label and the phone length limit.
                startActivityForResult(new Intent(this, ChooseCountryActivity.class), 1);
                break;
            case R.id.btn_search://搜索
                final String phone = et_phone.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                //手机号至少6位
                if (phone.length() < 6
                        || !ValidateUtil.isPhoneNumberValid(phone, tv_code.getText().toString())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                //先查本地
                final Patient patient = PatientDao.getPatientByPhone(AddPatientSetp1Activity.this, phone);
                if (patient != null) {
                    new MyAlertView("提示",
                            "该用户已是您的患者", null, null, new String[]{"确定"}, AddPatientSetp1Activity.this, MyAlertView.Style.Alert,
                            new AlertOnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // The dialog has only one button (position 0), so type alone
                                    // picks the branch. Type 1 opens the main page and closes this
                                    // one; type 2 hands the stored patient back as the result.
                                    if (position == 0 && type == 1) {
                                        Intent intent = new Intent(AddPatientSetp1Activity.this, PatientMainPageActivity.class);
                                        intent.putExtra("type", type);
                                        intent.putExtra("patient_id", patient.getPatientId());
                                        startActivity(intent);
                                        finish();
                                    } else if (position == 0 && type == 2) {
                                        setResult(RESULT_OK, new Intent().putExtra("patient", patient));
                                        finish();
                                    }
                                }
                            }).show();
                } else {
                    //再查服务器
                    getPatientByMobile();
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Runs after initView has bound the views, because it reads tv_code and sets filters on
        // et_phone.
        type = getIntent().getIntExtra("type", 1);

        // Limits input to 11 characters when the label reads +86, otherwise to 20.
        // onActivityResult reapplies the same rule whenever the country changes.
        if (tv_code.getText().toString().trim().equals("+86"))
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        else et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result without data, such as a cancelled pick or scan, is ignored, and this includes
        // request code 2.
        if (data == null) {
            return;
        }

        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            Country country = (Country) data.getSerializableExtra("country");
            tv_code.setText("+" + country.getArea_code());
            // Switching to 86 also clears a number already longer than 11, because a new length
            // filter only limits later edits and would leave the longer text in place.
            if (country.getArea_code().equals("86")) {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (et_phone.getText().toString().trim().length() > 11) {
                    et_phone.setText("");
                }
            } else et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Step two finished with RESULT_OK, so its data is passed straight to this screen's
            // caller and this screen closes too.
            setResult(RESULT_OK, data);
            finish();
        }
        // Unlike the other branches, this one does not check resultCode, so any scan result that
        // carries data is routed.
        if (requestCode == 4000) {
            String qrcode = data.getStringExtra("result");
            if (StringUtils.isNotBlank(qrcode)) {
                // Prefixes are checked in order: current doctor, patient, old doctor, then plain
                // text, and the first match wins. The matched prefix and the text marker are
                // stripped, and the rest is passed on as the id.
                if (StringUtils.getCountStr(qrcode, AppConstants.URL_QRCODE_DOCTOR) > 0) {
                    String url = qrcode.replace(AppConstants.URL_QRCODE_DOCTOR, "").replace(AppConstants.URL_QRCODE_TEXT, "");
                    ConsultDoctorHomeActivity.start(this, url);
                } else if (StringUtils.getCountStr(qrcode, AppConstants.URL_QRCODE_PATIENT) > 0) {
                    // The patient branch also starts PatientIntentService with param
                    // "updatePatients" before opening the patient page.
                    Intent intent = new Intent(this, PatientIntentService.class);
                    intent.putExtra("param", "updatePatients");
                    startService(intent);
                    String url = qrcode.replace(AppConstants.URL_QRCODE_PATIENT, "").replace(AppConstants.URL_QRCODE_TEXT, "");
                    PatientMainPageActivity.start(this, url, "a");
                } else if (StringUtils.getCountStr(qrcode, AppConstants.URL_QRCODE_DOCTOR_OLD) > 0) {
                    // The old doctor prefix is stripped on its own, without removing the text
                    // marker.
                    String url = qrcode.replace(AppConstants.URL_QRCODE_DOCTOR_OLD, "");
                    ConsultDoctorHomeActivity.start(this, url);
                } else {
                    QRCodeTextActivity.start(this, qrcode);
                }
            } else {
                QRCodeTextActivity.start(this, "扫描的二维码是空的！");
            }
        }
    }

    /**
     * Repeats the validity check from onClick, so this method never sends the server a number the
     * validator rejects.
     */
    private void getPatientByMobile() {
        if (!ValidateUtil.isPhoneNumberValid(et_phone.getText().toString(), tv_code.getText().toString())) {
            PopupUtil.toast("请输入正确的手机号");
            return;
        }
        // The wait dialog is shown in onStart and hidden in onFinish, around the request.
        PatientTask.searchPatientByPhone(tv_code.getText().toString(), et_phone.getText().toString(), new ApiCallBack2<SearchPatientByPhone>() {
            @Override
            public void onMsgSuccess(final SearchPatientByPhone result) {
                super.onMsgSuccess(result);
                String patientId = result.getPatientId();
                // If the id is blank, or is not in the local store, the search result goes to step
                // two with request code 2. Only an id already stored locally brings up the notice.
                if (StringUtils.isNotBlank(patientId)) {
                    //本地数据库是否存在
                    final Patient patient = PatientDao.getPatientByPatientId(AddPatientSetp1Activity.this,
                            patientId);
                    if (patient != null) {
                        String[] ok = {"确定"};
                        AlertOnItemClickListener listener = new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {
                                if (position == 0 && type == 1) {
                                    Intent intent = new Intent(AddPatientSetp1Activity.this, PatientMainPageActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("patient_id", patient.getPatientId());
                                    startActivity(intent);
                                    finish();
                                } else if (position == 0 && type == 2) {
                                    setResult(RESULT_OK, new Intent().putExtra("patient", patient));
                                    finish();
                                }
                            }
                        };
                        new MyAlertView("提示", "该用户已是您的患者", null, null,
                                ok, AddPatientSetp1Activity.this, MyAlertView.Style.Alert, listener).show();
                    } else {
                        if (getIntent().hasExtra("chufang_type")) {
                            getIntent().getStringExtra("chufang_type");
                        }
                        AddPatientStep2Activity.startforResult(AddPatientSetp1Activity.this, result, type, "c", 2);
                    }
                } else {
                    if (getIntent().hasExtra("chufang_type")) {
                        getIntent().getStringExtra("chufang_type");
                    }
                    AddPatientStep2Activity.startforResult(AddPatientSetp1Activity.this, result, type, "c", 2);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在搜索");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }
}
