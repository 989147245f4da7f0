/*
 * Lets a doctor or an assistant sign in with a phone number and an SMS verification code. initData
 * picks the role from the "type" argument and fills in the area code and phone number saved for
 * that role. The phone watcher enables the get-code button only for a number that ValidateUtil
 * accepts with the current area code. getCode asks LoginTask for a code; on a non-blank reply it
 * locks the phone field and starts the Timeing thread, which counts down on the button through
 * mHandler and then re-enables both views. login validates the input and hands it to doctorLogin
 * or assistantLogin, whose success callbacks save the session in UserDao and open the next screen,
 * while onDestroy stops the countdown.
 */
package com.lorvito.doctor.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.ui.activity.AssistantChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.RegisterActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.calmelin.component.hdc.util.LogUtil;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.AssistantInfoBean;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyAlertDialogView;

public class LoginMessageFragment extends BaseFragment {

    protected RelativeLayout rlOther;
    protected TextView tvCode;
    protected ClearEditText etPhone;
    protected ClearEditText etCode;
    protected Button btnLogin;
    protected Button btnGetcode;
    protected TextView tvRegistertxt;
    protected TextView tvRegister;
    /**
     * The country picker sets this to a plus sign followed by the country's code; otherwise
     * initData copies it from UserDao. It stays null if neither supplies a value, and phone
     * validation and the doctor login request both use it.
     */
    private String areaCode;

    /**
     * Set from the "type" argument; it chooses which saved credentials are filled in, whether
     * rlOther shows, and which login request runs.
     */
    private int type = 1;//1 医生登录，其他 助手登录

    @Override
    public void initView(View view) {
        super.initView(view);
        rlOther = (RelativeLayout) view.findViewById(R.id.rl_other);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        tvCode.setOnClickListener(this);
        etPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        etCode = (ClearEditText) view.findViewById(R.id.et_code);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnGetcode = (Button) view.findViewById(R.id.btn_getcode);
        btnGetcode.setOnClickListener(this);
        tvRegistertxt = (TextView) view.findViewById(R.id.tv_registertxt);
        tvRegister = (TextView) view.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);

        // Starts disabled; the phone watcher in initListener or a "login_phone" argument in
        // initData turns it on.
        btnGetcode.setEnabled(false);

    }

    @Override
    public void initListener() {
        super.initListener();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checked after each edit so the button follows the number's validity, using
                // whatever areaCode holds at that moment.
                if (ValidateUtil.isPhoneNumberValid(etPhone.getText().toString(), areaCode)) {
                    btnGetcode.setEnabled(true);
                } else {
                    btnGetcode.setEnabled(false);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_message;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        // Without a "type" key the default of 1 keeps doctor mode.
        if (args.containsKey("type")) {
            type = args.getInt("type");
        }
        if (1 == type) {
            rlOther.setVisibility(View.VISIBLE);
            // This local variable shadows the field; it is copied to this.areaCode only when
            // non-blank, so a blank saved value leaves the field unchanged.
            String areaCode = UserDao.getUserLoginAreacode();
            if (StringUtils.isNotBlank(areaCode)) {
                tvCode.setText(areaCode);
                this.areaCode = areaCode;
            }
            String userLoginid = UserDao.getUserLoginid();
            etPhone.setText(StringUtils.nullStrToEmpty(userLoginid));
            btnLogin.setText("医生登录");
        } else {
            rlOther.setVisibility(View.GONE);
            String areaCode = UserDao.getAssistantUserLoginAreacode();
            if (StringUtils.isNotBlank(areaCode)) {
                tvCode.setText(areaCode);
                this.areaCode = areaCode;
            }
            String userLoginid = UserDao.getAssistantUserLoginid();
            etPhone.setText(StringUtils.nullStrToEmpty(userLoginid));
            btnLogin.setText("助手登录");
        }
        // A phone number passed in by the caller overrides the saved login id, and the get-code
        // button is enabled here without running the format check.
        if (args.containsKey("login_phone")) {
            etPhone.setText(args.getString("login_phone"));
            btnGetcode.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_code) {
            Intent intent = new Intent(mContext, ChooseCountryActivity.class);
            // onActivityResult matches request code 1 before it reads the chosen country.
            startActivityForResult(intent, 1);

        } else if (v.getId() == R.id.btn_getcode) {
            getCode();
        } else if (v.getId() == R.id.btn_login) {
            login();
        } else if (v.getId() == R.id.tv_register) {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            startActivity(intent);
        }
    }

    private void getCode() {
        // Declared final so the failure callback can pass it to the registration screen.
        final String loginid = etPhone.getText().toString().trim();
        if (!ValidateUtil.isPhoneNumberValid(loginid, areaCode)) {
            new MyAlertDialogView(mContext, null, "请输入正确格式手机号", null, "确定",
                    null, null).show();
            return;
        }
        // The failure and error paths, and a blank success reply, all re-enable both the button
        // and the phone field, so a request that does not start the countdown leaves them usable;
        // onStart and onFinish show and hide the wait dialog around the request.
        LoginTask.getCaptcha(loginid, "1", new ApiCallBack2(mActivity) {
            @Override
            public void onMsgSuccess(Object bean) {
                super.onMsgSuccess(bean);
                showToast("验证码短信已发送，请注意查收");
                LogUtil.i(bean.toString());
                // A blank reply counts as no code sent: the views are re-enabled instead of
                // starting the 60-second countdown, although the toast has already shown.
                if (StringUtils.isNotBlank(bean.toString())) {
                    btnGetcode.setEnabled(false);
                    etPhone.setEnabled(false);
                    Runnable runnable = new Timeing();//runnable是处理倒计时的类
                    // Kept in timeThread so onDestroy can interrupt it.
                    timeThread = new Thread(runnable);//新建倒计时线程
                    timeThread.start();//启动倒计时
                } else {
                    btnGetcode.setEnabled(true);
                    etPhone.setEnabled(true);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                btnGetcode.setEnabled(true);
                etPhone.setEnabled(true);
                // This exact server message means the number is not registered. The registration
                // screen opens with the number under the "phone" extra, and the host activity
                // closes.
                if ("无此用户，请先注册！".equals(msg)) {
                    startActivity(new Intent(mActivity, RegisterActivity.class).putExtra("phone", loginid));
                    mActivity.finish();
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                btnGetcode.setEnabled(true);
                etPhone.setEnabled(true);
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

    private void login() {
        String loginid = etPhone.getText().toString().trim();
        String validateCode = etCode.getText().toString().trim();
        // The phone format is checked before the code, so when both are wrong only the phone
        // dialog appears.
        if (!ValidateUtil.isPhoneNumberValid(loginid, areaCode)) {
            new MyAlertDialogView(mContext, null, "请输入正确格式手机号", null, "确定",
                    null, null).show();
            return;
        }
        if (StringUtils.isBlank(validateCode)) {
            new MyAlertDialogView(mContext, null, "请输入验证码", null, "确定", null, null).show();
            return;
        }


        if (1 == type) {
            doctorLogin(loginid, validateCode);
        } else {
            assistantLogin(loginid, validateCode);
        }
    }

    private void doctorLogin(final String loginid, final String validateCode) {
        // Cleared before the request; the success callback sets it again along with the other
        // session flags.
        UserDao.setIsAssistantLogin(false);
        LoginTask.doctorLoginByPhoneAndVerificationCode(loginid, validateCode, areaCode, new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                super.onMsgSuccess(bean);
                UserDao.setUserLoginAreacode(areaCode);
                UserDao.setUserLoginid(loginid);
                // The saved password is blanked because this login used a code, not a password.
                UserDao.setUserLoginPwd("");
                UserDao.setIsIxdavexLogin(false);
                UserDao.setIsAssistantLogin(false);
                UserDao.setIsJobLogin(false);
                UserDaoUtil.setLocalData(bean, true);

                // Runs last so that its profile checks read UserDao after setLocalData has handled
                // the bean.
                redirectTo();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在登录");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void assistantLogin(final String loginid, final String validateCode) {
        //助手登录
        UserDao.setIsAssistantLogin(false);
        // Unlike the doctor request, this one sends no area code; areaCode is only saved on
        // success as the assistant's remembered prefix.
        LoginTask.doctorAssistantLoginByPhoneAndVerificationCode(loginid, validateCode, new ApiCallBack2<AssistantInfoBean>() {
            @Override
            public void onMsgSuccess(AssistantInfoBean bean) {
                super.onMsgSuccess(bean);
                UserDao.setAssistantUserLoginAreacode(areaCode);
                UserDao.setAssistantUserLoginid(loginid);
                UserDao.setAssistantUserLoginPwd("");
                UserDao.setIsIxdavexLogin(false);
                UserDao.setIsAssistantLogin(true);
                UserDao.setIsJobLogin(false);
                UserDao.setAssistantAccountId(bean.getAccountId());
                UserDao.setAssistantId(bean.getAssistantId());
                // The token, doctor list and operator details from the reply become the assistant
                // session before AssistantChooseDoctorActivity opens.
                UserDao.setUserToken(bean.getToken());
                UserDao.setDoctorList(bean.getDoctorList());
                UserDao.setOperatorAreaCode(bean.getAreaCode());
                UserDao.setOperatorPhoneNo(bean.getPhoneNo());
                UserDao.setOperatorName(bean.getAssistantName());

                Intent intent = new Intent(mContext, AssistantChooseDoctorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在登录");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void redirectTo() {
        // MainActivity opens only when all three fields are non-blank, and the return keeps the
        // profile screen from opening as well.
        if (StringUtils.isNotBlank(UserDao.getDoctorName())
                && StringUtils.isNotBlank(UserDao.getDoctorSex())
                && StringUtils.isNotBlank(UserDao.getDoctorBirthday())
                ) {//如果姓名、性别、生日都不为空，则说明用户信息已收集过
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            return;
        }

        //用户信息没有收集就跳转到用户信息页面
        UserInfoActivity.startUserInfoActivity(mActivity, UserInfoActivity.TYPE_COMPLETE_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result leaves the current area code and input filters as they
        // are.
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            Country country = (Country) data.getSerializableExtra("country");
            // For example, a country code of "86" gives "+86", which tvCode shows and later
            // validation uses.
            areaCode = "+" + country.getArea_code();
            tvCode.setText(areaCode);

            if (country.getArea_code().equals("86")) {
                // setFilters replaces any existing filters: code "86" caps input at 11 characters
                // and other codes at 20. A number already longer than 11 is cleared, because a
                // LengthFilter only limits new input and does not trim existing text.
                etPhone.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(11)
                });
                if (etPhone.getText().toString().trim().length() > 11) {
                    etPhone.setText("");
                }
            } else {
                etPhone.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                });
            }

        }
    }


    /**
     * Countdown that runs on timeThread. Each second it decrements the shared i and posts a label
     * update. The posted runnable reads i when it runs, so it shows the current value, for example
     * 59 first and 0 last. After the loop, one more post restores the button text, re-enables the
     * button and the phone field, and resets i to 60 for the next request.
     */
    class Timeing implements Runnable {
        @Override
        public void run() {
            while (i > 0) {
                i--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnGetcode.setText(i + "秒后重发");
                    }
                });
                try {
                    Thread.sleep(1000);//线程休息1秒
                } catch (InterruptedException e) {
                    // An interrupt, such as the one from onDestroy, ends the thread without
                    // posting the reset.
                    return;
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnGetcode.setText("重新获取");
                    btnGetcode.setEnabled(true);
                    etPhone.setEnabled(true);
                    i = 60;//倒计时重置
                }
            });
        }
    }

    /**
     * The countdown thread posts every view change through this handler, so the views are updated
     * on the handler's looper thread rather than on the worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Seconds left in the countdown, shared by timeThread and the posted runnables; it starts at
     * 60 and the final post sets it back to 60.
     */
    int i = 60;

    private Thread timeThread;

    @Override
    public void onDestroy() {
        // The interrupt wakes the sleeping thread so it returns. Removing callbacks drops label
        // updates that were already posted, so none reach the views of a destroyed fragment.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
