/*
 * Second step of a password reset: it receives type, phone and captcha code from
 * ForgetPassActivity2.start and asks for a new password twice. When both entries pass the checks,
 * it sends phone, code and password to one of two LoginTask endpoints chosen by type. On success
 * it returns to LoginActivity with the phone filled in and closes itself.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * Description : 忘记密码
 */

public class ForgetPassActivity2 extends BaseTitleActivity{
    private EditText et_pass1;
    private EditText et_pass2;
    private Button btn_login;

    private int type = 1;
    private String phone;
    private String code;

    public static void start(Context context,int type ,String phone,String code){
        context.startActivity(new Intent(context,ForgetPassActivity2.class)
                .putExtra("type",type).putExtra("phone",phone).putExtra("code",code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass2);
        setTopTxt("密码重置");
        // type defaults to 1 when the extra is absent; phone and code come from the first step and
        // are sent unchanged with the new password.
        type = getIntent().getIntExtra("type",1);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {
        super.initView();
        et_pass1 = findViewById(R.id.et_pass1);
        et_pass2 = findViewById(R.id.et_pass2);
        btn_login = findViewById(R.id.btn_login);

    }

    @Override
    public void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass1 = et_pass1.getText().toString().trim();
                String pass2 = et_pass2.getText().toString().trim();
                // Only a trimmed password that is non-blank and at least 6 characters long passes;
                // for example "abc12" is rejected. The second entry must then equal the first
                // exactly after trimming.
                if (StringUtils.isBlank(pass1) || pass1.length() < 6) {
                    showToast("请输入由6-16位数字或字母组成的密码");
                } else {
                    if (!pass1.equals(pass2)) {
                        showToast("两次密码要保持一致哦");
                    } else {
                        next(pass1);
                    }
                }
            }
        });
    }

    private void next(String password) {

        // A type of 1 calls updatePasswordForAccount; any other value calls
        // updatePasswordForIxdavexPassword. Both callbacks behave the same.
        if (1 == type){
            LoginTask.updatePasswordForAccount(phone, code, password, new ApiCallBack2() {
                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    showToast("密码修改成功");
                    // On success it returns to LoginActivity with the phone as "login_phone".
                    // CLEAR_TOP finishes the activities above an existing LoginActivity in the
                    // task, and finish() closes this screen either way.
                    Intent intent = new Intent(ForgetPassActivity2.this, LoginActivity.class);
                    intent.putExtra("login_phone", phone);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog spans the request and is hidden in onFinish.
                    showWaitDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }else {
            LoginTask.updatePasswordForIxdavexPassword(phone, code, password, new ApiCallBack2() {
                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    showToast("密码修改成功");
                    Intent intent = new Intent(ForgetPassActivity2.this, LoginActivity.class);
                    intent.putExtra("login_phone", phone);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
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
    }

}
