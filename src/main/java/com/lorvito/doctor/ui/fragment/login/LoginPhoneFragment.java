/*
 * Lets a doctor or an assistant sign in with a phone number and password. initData picks the role
 * from the "type" argument and fills in the area code and phone number saved for that role, and
 * the country picker result changes areaCode and the phone length limit. login checks the number
 * against areaCode and requires a non-blank password. doctorLogin or assistantLogin then sends the
 * request, saves the credentials and session in UserDao on success, and opens the next screen.
 * Clicking ivPass switches the password between masked and plain text.
 */
package com.lorvito.doctor.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.ui.activity.AssistantChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.RegisterActivity;
import com.lorvito.doctor.ui.activity.other.ForgetPassActivity1;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.AssistantInfoBean;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyAlertDialogView;

public class LoginPhoneFragment extends BaseFragment {

    protected RelativeLayout rlOther;
    protected TextView tvCode;
    protected ClearEditText etPhone;
    protected ClearEditText etPass;
    protected ImageView ivPass;
    protected Button btnLogin;
    protected TextView tvRegistertxt;
    protected TextView tvRegister;
    protected TextView tvForget;
    /**
     * True while the password shows as plain text; each iv_pass click flips it together with the
     * transformation method and the icon.
     */
    private boolean showPass;
    /**
     * Either the plus-prefixed code from the picker or the value saved for the role. It stays null
     * until one of them supplies a value, is used for phone validation, and is saved on a
     * successful login.
     */
    private String areaCode;

    private int type = 1;//1 医生登录，其他 助手登录

    @Override
    public void initView(View view) {
        super.initView(view);
        rlOther = (RelativeLayout) view.findViewById(R.id.rl_other);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        tvCode.setOnClickListener(this);
        etPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        etPass = (ClearEditText) view.findViewById(R.id.et_pass);
        ivPass = (ImageView) view.findViewById(R.id.iv_pass);
        ivPass.setOnClickListener(this);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvRegistertxt = (TextView) view.findViewById(R.id.tv_registertxt);
        tvRegister = (TextView) view.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvForget = (TextView) view.findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone;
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
            // This local variable shadows the field, so a blank saved code leaves this.areaCode
            // unchanged.
            String areaCode = UserDao.getUserLoginAreacode();
            if (StringUtils.isNotBlank(areaCode)) {
                tvCode.setText(areaCode);
                this.areaCode = areaCode;
            }
            String userLoginid = UserDao.getUserLoginid();
            etPhone.setText(StringUtils.nullStrToEmpty(userLoginid));
            UserDao.getUserLoginPwd();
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
            UserDao.getAssistantUserLoginPwd();
            btnLogin.setText("助手登录");
        }
        // A phone number passed in by the caller overrides the saved login id.
        if (args.containsKey("login_phone")) {
            etPhone.setText(args.getString("login_phone"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_code) {
            Intent intent = new Intent(mContext, ChooseCountryActivity.class);
            // onActivityResult checks request code 1 before it reads the chosen country.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.iv_pass) {
            // showPass holds the current state, so each click switches to the other mode.
            // PasswordTransformationMethod masks the characters and
            // HideReturnsTransformationMethod shows them.
            if (showPass) {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivPass.setImageResource(R.drawable.login_invisible_pass);
                showPass = false;
            } else {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPass.setImageResource(R.drawable.login_visible_pass);
                showPass = true;
            }

        } else if (v.getId() == R.id.btn_login) {
            login();
        } else if (v.getId() == R.id.tv_register) {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_forget) {
            // The current phone text is passed along as typed, even if it would fail validation.
            ForgetPassActivity1.start(mContext, 1, etPhone.getText().toString().trim());
        }
    }

    private void login() {
        String loginid = etPhone.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are not sent or saved.
        String password = etPass.getText().toString().trim();
        // The phone format is checked before the password, and each failed check returns, so only
        // one dialog appears per attempt.
        if (!ValidateUtil.isPhoneNumberValid(loginid, areaCode)) {
            new MyAlertDialogView(mContext, null, "请输入正确格式手机号", null, "确定",
                    null, null).show();
            return;
        }
        if (StringUtils.isBlank(password)) {
            new MyAlertDialogView(mContext, null, "请输入密码", null, "确定", null, null).show();
            return;
        }

        if (1 == type) {
            doctorLogin(loginid, password);
        } else {
            assistantLogin(loginid, password);
        }
    }

    private void doctorLogin(final String loginid, final String password) {
        UserDao.setIsAssistantLogin(false);
        // The area code sent here is read from tvCode's text, while the success callback saves the
        // areaCode field.
        LoginTask.doctorLoginByAccountName(loginid, password, tvCode.getText().toString(), new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                super.onMsgSuccess(bean);
                UserDao.setUserLoginAreacode(areaCode);
                UserDao.setUserLoginid(loginid);
                // The password is saved together with the login id; the message login blanks it
                // instead.
                UserDao.setUserLoginPwd(password);
                UserDao.setIsIxdavexLogin(false);
                UserDao.setIsAssistantLogin(false);
                UserDao.setIsJobLogin(false);
                UserDaoUtil.setLocalData(bean, true);

                // Runs after setLocalData so its profile checks see the data it handled.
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

    private void assistantLogin(final String loginid, final String password) {
        //助手登录
        UserDao.setIsAssistantLogin(false);
        // The assistant request sends no area code; areaCode is only remembered on success.
        LoginTask.doctorAssistantLoginByAccountName(loginid, password, new ApiCallBack2<AssistantInfoBean>() {
            @Override
            public void onMsgSuccess(AssistantInfoBean bean) {
                super.onMsgSuccess(bean);
                UserDao.setAssistantUserLoginAreacode(areaCode);
                UserDao.setAssistantUserLoginid(loginid);
                UserDao.setAssistantUserLoginPwd(password);
                UserDao.setIsIxdavexLogin(false);
                UserDao.setIsAssistantLogin(true);
                UserDao.setIsJobLogin(false);
                UserDao.setAssistantAccountId(bean.getAccountId());
                UserDao.setAssistantId(bean.getAssistantId());
                // The token, doctor list and operator details become the assistant session before
                // AssistantChooseDoctorActivity opens.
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
        // MainActivity opens only when all three fields are non-blank; the return keeps
        // UserInfoActivity from opening as well.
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
        // Any other request code or result, such as leaving the picker without a choice, keeps the
        // current area code and filters.
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            Country country = (Country) data.getSerializableExtra("country");
            areaCode = "+" + country.getArea_code();
            tvCode.setText(areaCode);

            // setFilters replaces any existing filters: code "86" caps input at 11 characters and
            // other codes at 20. A number already longer than 11 is cleared, because the filter
            // only limits new input.
            if (country.getArea_code().equals("86")) {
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
}
