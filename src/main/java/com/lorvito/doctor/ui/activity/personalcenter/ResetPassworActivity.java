/*
 * Sets a new password after a captcha step. readExtraParams takes the phone number and captcha
 * from the launching Intent, and the button click checks the two password fields. changePassword
 * then sends the request through one of two LoginTask calls, chosen by
 * UserDao.getIsIxdavexLogin(). On success both branches clear the stored login password, finish
 * every activity through AppManager and open LoginActivity with the phone number attached. Each
 * request callback shows the wait dialog in onStart and hides it in onFinish.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;

/**
 * 重置密码
 */

public class ResetPassworActivity extends BaseTitleActivity {
    /**
     * Set to this activity in readExtraParams and used as the Intent context inside the callbacks,
     * where this refers to the callback object.
     */
    private Context mContext;
    private String areaCode;//区域码
    private String phoneNo;//手机号
    private String captcha; //验证码

    private ClearEditText etPass1, etPass2;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass2);
    }


    private void readExtraParams() {
        mContext = this;
        // Each extra is read by key from the launching Intent; a missing key leaves the field
        // null, and that null is passed as is to LoginTask.
        areaCode = getIntent().getStringExtra("area_code");
        phoneNo = getIntent().getStringExtra("phone_number");
        captcha = getIntent().getStringExtra("captcha");
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("密码重置");
        // The extras are read here, before the click listener can reach changePassword, so phoneNo
        // and captcha are set when a request is built.
        readExtraParams();
        etPass1 = (ClearEditText) findViewById(R.id.et_pass1);
        etPass2 = (ClearEditText) findViewById(R.id.et_pass2);
        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed first, so surrounding spaces neither count toward the
                // length nor cause a mismatch; for example " abc123 " becomes abc123, six
                // characters, and passes.
                String pass1 = etPass1.getText().toString().trim();
                String pass2 = etPass2.getText().toString().trim();
                // The check rejects a blank entry or one shorter than 6 characters; a 5-character
                // entry shows the toast and returns before any request.
                if (StringUtils.isBlank(pass1) || pass1.length() < 6) {
                    showToast("密码为6-16位的数字字母组合");
                    return;
                }
                if (StringUtils.isBlank(pass2) || pass2.length() < 6) {
                    showToast("确认密码为6-16位的数字字母组合");
                    return;
                }
                // The match is checked only after both length checks pass, so the mismatch toast
                // appears only when each entry is long enough on its own.
                if (!pass1.equals(pass2)) {
                    showToast("两次密码要保持一致");
                    return;
                }
                changePassword(pass1);
            }
        });

    }

    /**
     * 修改密码
     */
    private void changePassword(String password) {
        // Both branches send the same phone number, captcha and password and handle the callbacks
        // the same way; only the LoginTask method differs.
        if (UserDao.getIsIxdavexLogin()) {
            LoginTask.updatePasswordForIxdavexPassword(phoneNo, captcha, password, new ApiCallBack2() {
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

                @Override
                public void onMsgSuccess(Object data) {
                    super.onMsgSuccess(data);
                    showToast("修改成功");
                    UserDao.setUserLoginPwd(null);
                    //重置密码在修改密码成功后 清空登录密码，关闭应用所有Activity，跳转到登录界面
                    AppManager.getAppManager().finishAllActivity();

                    // finishAllActivity runs before startActivity, so LoginActivity is started
                    // after every tracked screen is closed, with login_phone carrying the number.
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("login_phone", phoneNo));

                }
            });
        } else {

            LoginTask.updatePasswordForAccount(phoneNo, captcha, password, new ApiCallBack2() {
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

                @Override
                public void onMsgSuccess(Object data) {
                    super.onMsgSuccess(data);
                    showToast("修改成功");
                    UserDao.setUserLoginPwd(null);
                    //重置密码在修改密码成功后 清空登录密码，关闭应用所有Activity，跳转到登录界面
                    AppManager.getAppManager().finishAllActivity();

                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("login_phone", phoneNo));
                }
            });
        }
    }

}
