/*
 * Login screen serving two roles chosen by the "type" argument: 1 means doctor and any other value
 * means assistant. initData fills in the phone and area code saved for that role, and an optional
 * "login_phone" argument then replaces the phone. login checks the phone against the area code and
 * requires a non-blank password, then sends the doctor or assistant request. On success each path
 * stores credentials and login-type flags through UserDao before navigating: doctors go to the
 * main screen or to profile completion, and assistants go to choosing a doctor. onClick routes
 * taps from the views registered in initView.
 */
package com.lorvito.doctor.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.AssistantInfoBean;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyAlertDialogView;

public class LoginIxdavexFragment extends BaseFragment {

    protected RelativeLayout rlOther;
    protected ClearEditText etPhone;
    protected ClearEditText etPass;
    protected ImageView ivPass;
    protected Button btnLogin;
    protected TextView tvRegistertxt;
    protected TextView tvRegister;
    protected TextView tvForget;

    /**
     * Tracks whether the password is shown in plain text; the eye icon toggles it.
     */
    private boolean showPass = false;
    /**
     * Starts as "+86" and is replaced in initData by a saved non-blank code; it is used to
     * validate the phone, sent with the doctor login and saved on success for either role.
     */
    private String areaCode = "+86";
    private int type = 1;//1:医生登录  其他:助手登录

    @Override
    public void initView(View v) {
        super.initView(v);

        rlOther = (RelativeLayout) v.findViewById(R.id.rl_other);
        etPhone = (ClearEditText) v.findViewById(R.id.et_phone);
        etPass = (ClearEditText) v.findViewById(R.id.et_pass);
        ivPass = (ImageView) v.findViewById(R.id.iv_pass);
        ivPass.setOnClickListener(this);

        btnLogin = (Button) v.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvRegistertxt = (TextView) v.findViewById(R.id.tv_registertxt);
        tvRegister = (TextView) v.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvForget = (TextView) v.findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the country chooser for a result with request code 1.
        if (v.getId() == R.id.tv_code){
            startActivityForResult(new Intent(mContext,ChooseCountryActivity.class),1);
        } else if (v.getId() == R.id.iv_pass){
            // Each tap swaps the field between masked and plain text, changes the icon to match
            // and flips showPass.
            if (showPass){
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivPass.setImageResource(R.drawable.login_invisible_pass);
                showPass = false;
            } else {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPass.setImageResource(R.drawable.login_visible_pass);
                showPass = true;

            }
        }else if(v.getId() == R.id.btn_login){
            login();
        }else if(v.getId() == R.id.tv_register){
            startActivity(new Intent(mContext,RegisterActivity.class));
        }else if(v.getId() == R.id.tv_forget){
            // Passes the trimmed phone so the password reset screen can start with it.
            ForgetPassActivity1.start(mContext,2,etPhone.getText().toString().trim());
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getArguments();
        // The fragment must be created with arguments; with none, getArguments returns null and
        // this call throws.
        if (extras.containsKey("type")){
            type = extras.getInt("type");
        }

        // Doctor mode shows rlOther and reads the saved doctor login, while any other type hides
        // it and reads the saved assistant login.
        if (1 == type){
            rlOther.setVisibility(View.VISIBLE);

            String savedAreaCode = UserDao.getUserLoginAreacode();
            // A blank saved code keeps the "+86" default.
            if (StringUtils.isNotBlank(savedAreaCode)) {
                areaCode = savedAreaCode;
            }

            String phone = UserDao.getUserLoginid();
            etPhone.setText(StringUtils.nullStrToEmpty(phone));

            UserDao.getUserLoginPwd();

            btnLogin.setText("医生登录");

        }else {
            rlOther.setVisibility(View.GONE);

            String savedAreaCode = UserDao.getAssistantUserLoginAreacode();
            if (StringUtils.isNotBlank(savedAreaCode)) {
                areaCode = savedAreaCode;
            }

            String phone = UserDao.getAssistantUserLoginid();
            etPhone.setText(StringUtils.nullStrToEmpty(phone));

            UserDao.getAssistantUserLoginPwd();

            btnLogin.setText("助手登录");
        }

       // Applied after the role branch, so a passed phone wins over the saved one.
       if (extras.containsKey("login_phone")) {
           etPhone.setText(extras.getString("login_phone"));
       }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_ixdavex;
    }

    private void login(){
        String phone = etPhone.getText().toString().trim();
        // The password is trimmed, so spaces at either end are never sent.
        String pass = etPass.getText().toString().trim();

        // The phone is checked first and then the password; each failure shows a dialog and
        // returns before any request is made.
        if (!ValidateUtil.isPhoneNumberValid(phone, areaCode)) {
            new MyAlertDialogView(mContext, null, "请输入正确格式手机号", null, "确定", null, null).show();
            return;
        }
        if (StringUtils.isBlank(pass)) {
            new MyAlertDialogView(mContext, null, "请输入密码", null, "确定", null, null).show();
            return;
        }

        if (1 == type){
            doctorLogin(phone,pass);
        }else {
            assistantLogin(phone,pass);
        }

    }

    /**
     * 医生登录
     */
    private void doctorLogin(final String phone,final String pass){
        // The assistant flag is cleared before the request, so it is already false if the login
        // fails.
        UserDao.setIsAssistantLogin(false);//登录类型：医生
        LoginTask.doctorLoginByMainUser(phone, pass, areaCode, new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                super.onMsgSuccess(bean);
                // Credentials are saved under the doctor keys only once the server accepts them.
                UserDao.setUserLoginAreacode(areaCode);
                UserDao.setUserLoginid(phone);
                UserDao.setUserLoginPwd(pass);
                UserDao.setIsIxdavexLogin(true);//登录类型：本平台账号
                UserDao.setIsAssistantLogin(false);//登录类型：医生
                UserDao.setIsJobLogin(false);//登录类型：非第三方登录
                // redirectTo runs after this and decides where to go from the doctor name, sex and
                // birthday read back from UserDao.
                UserDaoUtil.setLocalData(bean, true);
                redirectTo();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog stays up from start to finish whatever the outcome.
                showWaitDialog("正在登录");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * 助手登录
     */
    private void assistantLogin(final String phone,final String pass){

        // The flag is cleared before the request and set to true only when the assistant login
        // succeeds.
        UserDao.setIsAssistantLogin(false);//登录类型：医生
       LoginTask.doctorAssistantLoginByMainUser(phone, pass, new ApiCallBack2<AssistantInfoBean>() {
            @Override
            public void onMsgSuccess(AssistantInfoBean assistantInfo)  {
                super.onMsgSuccess(assistantInfo);
                // The area code is stored for the assistant even though this request is sent
                // without it.
                UserDao.setAssistantUserLoginAreacode(areaCode);
                UserDao.setAssistantUserLoginid(phone);
                UserDao.setAssistantUserLoginPwd(pass);

                UserDao.setIsIxdavexLogin(true);//登录类型：本平台账号
                UserDao.setIsAssistantLogin(true);//登录类型：助手
                UserDao.setIsJobLogin(false);//登录类型：非第三方登录
                // Ids, token, doctor list and operator details from the response are stored for
                // the screens that follow.
                UserDao.setAssistantAccountId(assistantInfo.getAccountId());
                UserDao.setAssistantId(assistantInfo.getAssistantId());
                UserDao.setUserToken(assistantInfo.getToken());
                UserDao.setDoctorList(assistantInfo.getDoctorList());
                UserDao.setOperatorAreaCode(assistantInfo.getAreaCode());
                UserDao.setOperatorPhoneNo(assistantInfo.getPhoneNo());
                UserDao.setOperatorName(assistantInfo.getAssistantName());

                // Unlike the doctor path, success always leads to choosing a doctor, with no
                // profile check.
                startActivity(new Intent(mContext, AssistantChooseDoctorActivity.class));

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
         // All three profile fields must be non-blank to open the main screen; if any one is
         // blank, the profile screen opens in complete-info mode.
         if (StringUtils.isNotBlank(UserDao.getDoctorName())
                && StringUtils.isNotBlank(UserDao.getDoctorSex())
                && StringUtils.isNotBlank(UserDao.getDoctorBirthday())){
            startActivity(new Intent(mContext, MainActivity.class));
        } else {

            UserInfoActivity.startUserInfoActivity(mActivity, UserInfoActivity.TYPE_COMPLETE_INFO);
        }

    }

}
