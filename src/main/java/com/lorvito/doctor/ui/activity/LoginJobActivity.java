/*
 * Job-number login: the user picks a hospital on JobChooseHospitalActivity, enters a job number
 * and password, and signs in through UserTask.jobLogin with the hospital's account suffix. The
 * hospital field takes no keyboard focus and is set from the picker result in onActivityResult,
 * which also stores accountSuffix. On success the credentials, hospital and login mode are saved
 * through UserDao. The user then goes to MainActivity if the profile fields are complete, or to
 * UserInfoActivity to complete them.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.JobHospitalBean;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 工号登录
 * 
 * 
 */
public class LoginJobActivity extends BaseTitleActivity {

    private EditText tv_choosehospital;
    private EditText et_phone;
    private EditText et_pass;
    private ImageView iv_pass;
    private Button btn_login;

    /**
     * True while the password shows as plain text; the eye icon toggles it.
     */
    private boolean showPass = false;
    /**
     * Suffix of the chosen hospital, sent with the login request; it is null until a hospital is
     * chosen.
     */
    private String accountSuffix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_job);
        setTopTxt("工号登录");

        et_phone.setText("10000000000");
        et_pass.setText("PASSWORD_PLACEHOLDER");
    }

    @Override
    public void initView() {
        super.initView();
        tv_choosehospital = (EditText) findViewById(R.id.tv_choosehospital);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        iv_pass = (ImageView) findViewById(R.id.iv_pass);
        btn_login = (Button) findViewById(R.id.btn_login);

        // Not focusable, so a tap opens the hospital picker instead of the keyboard.
        tv_choosehospital.setFocusable(false);

    }

    @Override
    public void initListener() {
        super.initListener();

        tv_choosehospital.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 101 is checked again in onActivityResult.
                startActivityForResult(
                        new Intent(LoginJobActivity.this, JobChooseHospitalActivity.class),
                        101);
            }
        });

        iv_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // PasswordTransformationMethod masks the characters and
                // HideReturnsTransformationMethod shows them plainly. The icon and the flag change
                // together, so the next tap flips back.
                if (showPass) {
                    // 设置为不可见
                    et_pass.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_pass.setImageResource(R.drawable.login_invisible_pass);
                    showPass = false;
                } else {
                    // 设置为可见
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_pass.setImageResource(R.drawable.login_visible_pass);
                    showPass = true;
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so input of only whitespace counts as blank.
                // Checks run in the order hospital, job number, password, and the first failure
                // shows a toast and stops.
                String hospitalStr = tv_choosehospital.getText().toString().trim();
                String phoneStr = et_phone.getText().toString().trim();
                String passStr = et_pass.getText().toString().trim();
                // 选择医院
                if (StringUtils.isBlank(hospitalStr)) {
                    showToast("请选择医院");
                    return;
                }
                // 输入工号
                if (StringUtils.isBlank(phoneStr)) {
                    showToast("请输入工号");
                    return;
                }
                // 输入密码
                if (StringUtils.isBlank(passStr)) {
                    showToast("密码不正确，请重新输入");
                    return;
                }
                // The hospital name itself is not sent; only its accountSuffix is.
                jobLogin(phoneStr, passStr);
            }
        });
        setBackBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before leaving so it does not stay open over LoginActivity.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
                }
                // Opens LoginActivity again and closes this screen, since LoginActivity finished
                // itself when it opened this one.
                ActivityUtil
                        .start(LoginJobActivity.this, LoginActivity.class);
                finish();
            }
        });

    }

    /**
     * 工号登录
     */
    private void jobLogin(final String username, final String password) {
        UserTask.jobLogin(username, password, accountSuffix,
                new ApiCallBack2<DoctorInfoBean>() {

                    @Override
                    public void onMsgSuccess(DoctorInfoBean msg) {
                        // The id, password, suffix and hospital name are saved only after the
                        // server accepts the login. redirectTo runs last, after
                        // UserDaoUtil.setLocalData(msg, true).
                        super.onMsgSuccess(msg);
                        // 保存用户名密码
                        UserDao.setJobLoginId(username);
                        UserDao.setJobLoginPwd(password);
                        UserDao.setJobLoginHospitalSuffix(accountSuffix);
                        UserDao.setJobLoginHospitalName(tv_choosehospital.getText()
                                .toString());
                        // 保存登录方式
                        UserDao.setIsJobLogin(true);
                        // After this success, job login is marked true and assistant login false.
                        UserDao.setIsAssistantLogin(false);
                        UserDaoUtil.setLocalData(msg, true);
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

    /**
     * 跳转页面
     */
    private void redirectTo() {
        // Phone, name, sex and birthday read from UserDao must all be non-blank to enter
        // MainActivity. For example, a blank birthday sends the user to UserInfoActivity in
        // complete-info mode for job login.
        if (StringUtils.isNotBlank(UserDao.getDoctorPhoneNo())
                && StringUtils.isNotBlank(UserDao.getDoctorName())
                && StringUtils.isNotBlank(UserDao.getDoctorSex())
                && StringUtils.isNotBlank(UserDao.getDoctorBirthday())) {
            startActivity(new Intent(LoginJobActivity.this, MainActivity.class));
        } else {
            UserInfoActivity.startUserInfoActivity(LoginJobActivity.this, UserInfoActivity.TYPE_COMPLETE_INFO_FROMJOB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the picker's request code 101 and its RESULt code; data is then expected to
        // carry the bean under "JobHospitalBean", as JobChooseHospitalActivity puts it.
        if (requestCode == 101 && resultCode == JobChooseHospitalActivity.RESULt) {
            JobHospitalBean bean = (JobHospitalBean) data
                    .getSerializableExtra("JobHospitalBean");
            // Switches the field to the normal text color, then stores the hospital name and its
            // suffix for the login call.
            tv_choosehospital.setTextColor(getResources().getColor(R.color.text_color));
            tv_choosehospital.setText(bean.getHospitalName());
            accountSuffix = bean.getAccountSuffix();
        }
    }

}
