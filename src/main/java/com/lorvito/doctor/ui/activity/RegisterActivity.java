/*
 * A screen for registering an account with an area code, phone number, SMS code, password entered
 * twice, invite code and a terms checkbox. The get-code button checks the phone number and
 * requests a code, and each successful request starts a 60-second countdown that keeps the button
 * disabled. The register button runs checkInfo, which stops at the first failing rule with a
 * toast, and then submits the form. On success, the login id, password and returned doctor data
 * are stored, and the profile completion screen opens. Choosing a country updates the area code
 * and the phone field's length limit.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;

/**
 * desc:注册帐号
 */

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    protected TextView tvAreacode;
    protected ClearEditText etPhone;
    protected ClearEditText etCode;
    protected Button btnGetcode;
    protected ClearEditText etPass1;
    protected ClearEditText etPass2;
    protected ClearEditText etInvite;
    protected Button btnRegister;
    protected CheckBox checkbox;
    protected TextView tvRegisterinfo;
    /**
     * The running code countdown; replaced on each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTopTxt("注册帐号");
    }

    @Override
    public void initView() {
        super.initView();
        tvAreacode = (TextView) findViewById(R.id.tv_areacode);
        tvAreacode.setOnClickListener(this);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etCode = (ClearEditText) findViewById(R.id.et_code);
        btnGetcode = (Button) findViewById(R.id.btn_getcode);
        btnGetcode.setOnClickListener(this);
        etPass1 = (ClearEditText) findViewById(R.id.et_pass1);
        etPass2 = (ClearEditText) findViewById(R.id.et_pass2);
        etInvite = (ClearEditText) findViewById(R.id.et_invite);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvRegisterinfo = (TextView) findViewById(R.id.tv_registerinfo);
        tvRegisterinfo.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number clears the code, so a code sent to one number is
                // not submitted with another.
                etCode.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_areacode) {
            startActivityForResult(new Intent(RegisterActivity.this, ChooseCountryActivity.class), 1);
        } else if (v.getId() == R.id.btn_getcode) {
            // The area code text includes the leading "+" set in onActivityResult and is passed to
            // the validator as it is.
            String areacode = tvAreacode.getText().toString();
            String phone = etPhone.getText().toString().trim();
            if (!ValidateUtil.isPhoneNumberValid(phone, areacode)) {
                showToast("手机号输入不正确，请输入正确的手机号");
            } else {
                getCode();
            }
        } else if (v.getId() == R.id.btn_register) {
            if (!checkInfo())
                return;
            register();
        } else if (v.getId() == R.id.tv_registerinfo) {
            WebviewActivity.start(this, "注册须知", AppConstants.URL_REGISTRATION_POLICY);
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        UserTask.getValidationCode(tvAreacode.getText().toString(), etPhone.getText().toString().trim(), new ApiCallBack2<GetCaptchaBean>() {
            @Override
            public void onMsgSuccess(GetCaptchaBean getCaptchaBean) {
                super.onMsgSuccess(getCaptchaBean);
                showToast("验证码短信已发送，请注意查收");
                // Stops the earlier countdown so two timers do not take turns writing the button
                // text.
                if (time != null) {
                    time.cancel();
                }
                // 60000 ms in 1000 ms steps: the button stays disabled with a remaining-time label
                // until onFinish re-enables it.
                time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                time.start();//开始计时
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


    /**
     * 倒计时类
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetcode.setText("重新获取");
            btnGetcode.setEnabled(true);
            btnGetcode.setTextColor(getResources().getColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetcode.setText(CalendarTimeSubsectionUtil.formatSecondTime(millisUntilFinished) + "后重发");
            btnGetcode.setEnabled(false);
            btnGetcode.setTextColor(getResources().getColor(R.color.gray));
        }
    }


    /**
     * 注册
     */
    private void register() {
        // Captured as finals so the success callback stores exactly what was sent.
        final String areaCode = tvAreacode.getText().toString();
        final String phoneNo = etPhone.getText().toString().trim();
        final String password = etPass1.getText().toString();
        LoginTask.doctorRegisterAccountByPhoneNo(phoneNo, password, areaCode, etCode.getText().toString(), etInvite.getText().toString(), new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                super.onMsgSuccess(doctorInfoBean);
                PopupUtil.toast("恭喜您，注册成功");
                // Clears the previous session before the new login id, password and flags are
                // written.
                UserDao.loginOut();
                UserDao.setUserLoginAreacode(areaCode);
                UserDao.setUserLoginid(phoneNo);
                UserDao.setUserLoginPwd(password);
                UserDao.setIsIxdavexLogin(false);
                UserDao.setIsAssistantLogin(false);
                UserDao.setIsJobLogin(false);
                UserDaoUtil.setLocalData(doctorInfoBean, true);
                UserInfoActivity.startUserInfoActivity(RegisterActivity.this, UserInfoActivity.TYPE_COMPLETE_INFO);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
                // Disabled for the duration of the request to block a second submit; onFinish
                // re-enables it.
                btnRegister.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                btnRegister.setEnabled(true);
            }
        });
    }

    /**
     * 判断注册信息
     */
    private boolean checkInfo() {
        String areacode = tvAreacode.getText().toString();
        String phone = etPhone.getText().toString().trim();
        String pass1 = etPass1.getText().toString().trim();
        String pass2 = etPass2.getText().toString().trim();
        // Each rule returns false at its first failure, so only one toast is shown per attempt.
        if (!ValidateUtil.isPhoneNumberValid(phone, areacode)) {
            showToast("手机号输入不正确，请输入正确的手机号");
            return false;
        }
        if (StringUtils.isBlank(etCode.getText().toString().trim())) {
            showToast("请输入正确的验证码");
            return false;
        }
        // Only the minimum length is checked here: a 5-character password such as "abc12" is
        // rejected.
        if (6 > pass1.length() || 6 > pass2.length()) {
            showToast("请输入由6-16位数字或字母组成的密码");
            return false;
        }
        // Compares the trimmed values, so surrounding spaces do not make the two entries differ.
        if (!pass1.equals(pass2)) {
            showToast("两次密码要保持一致哦");
            return false;
        }
        if (!checkbox.isChecked()) {
            showToast("请仔细阅读并同意注册条款");
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by the area code click; other results are ignored.
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            Country country = (Country) data.getSerializableExtra("country");
            tvAreacode.setText("+" + country.getArea_code());
            if (country.getArea_code().equals("86")) {
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                // A LengthFilter limits only new input, so a number already longer than 11
                // characters is cleared here.
                if (etPhone.getText().toString().trim().length() > 11) {
                    etPhone.setText("");
                }
            } else {
                // Other area codes allow up to 20 characters, and existing text is kept.
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }
}
