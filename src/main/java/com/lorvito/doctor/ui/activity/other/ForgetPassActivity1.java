/*
 * First step of a password reset: the user enters a phone number, can pick a country area code,
 * and requests an SMS captcha. After a successful request, a background thread counts down 60
 * seconds and posts each new button label to the main thread through mHandler. It then re-enables
 * the button. Next checks the phone against the shown area code and requires a non-blank code. It
 * then hands the type, phone and code to ForgetPassActivity2. onDestroy stops the countdown and
 * drops any queued label updates.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;

/**
 * Description : 忘记密码
 */

public class ForgetPassActivity1 extends BaseTitleActivity{

    private TextView tv_code;
    private EditText et_phone;
    private EditText et_code;
    private Button btn_getcode;
    private Button btn_next;

    /**
     * Flow variant read from the "type" extra in initData, defaulting to 1 when absent, and
     * forwarded unchanged to ForgetPassActivity2, which picks the reset endpoint from it.
     */
    private int  type = 1;

    /**
     * Launches the first reset step; phone prefills the phone field in initData, and a null phone
     * leaves the field empty.
     */
    public static void start(Context context,int type,String phone){
        context.startActivity(new Intent(context,ForgetPassActivity1.class)
        .putExtra("type",type)
        .putExtra("phone",phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass1);
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the countdown thread from its sleep so it returns without posting the
        // final reset; removing all handler callbacks drops label updates already queued, so none
        // run after destroy.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        tv_code = findViewById(R.id.tv_code);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_getcode = findViewById(R.id.btn_getcode);
        btn_next = findViewById(R.id.btn_next);

    }

    @Override
    public void initListener() {
        tv_code.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("忘记密码");
        et_phone.setText(getIntent().getStringExtra("phone"));
        type = getIntent().getIntExtra("type",1);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_code:
                // 选择国家
                startActivityForResult(new Intent(this, ChooseCountryActivity.class), 1);
                break;
            case R.id.btn_getcode:
                //获取验证码
                getCode();
                break;
            case R.id.btn_next:
                // 下一步
                if (checkInfo()) {
                    if (StringUtils.isBlank(et_code.getText().toString().trim())) {
                        showToast("请输入验证码");
                        return;
                    }
                    next();
                }
                break;
        }
    }

    private boolean checkInfo() {
        // The area code is the raw label text, which after a country is picked has the form
        // "+<code>", and is passed with the trimmed phone to ValidateUtil.
        String areaCode = tv_code.getText().toString();
        if (!ValidateUtil.isPhoneNumberValid(et_phone.getText().toString().trim(), areaCode)) {
            showToast("手机号输入不正确，请输入正确的手机号");
            return false;
        } else {
            return true;
        }

    }

    private void getCode() {
        // Requests an SMS captcha for the phone text as typed. The countdown starts only when the
        // success payload's string form is non-blank; otherwise the button stays enabled for
        // another try.
        LoginTask.getCaptcha(et_phone.getText().toString(),"4",new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object obj) {
                super.onMsgSuccess(obj);
                showToast("验证码短信已发送，请注意查收");
                if (StringUtils.isNotBlank(obj.toString())) {
                    btn_getcode.setEnabled(false);
                    timeThread = new Thread(new Timeing());
                    timeThread.start();
                } else {
                    btn_getcode.setEnabled(true);
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // The wait dialog covers the request and is hidden in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void next() {
        if (!StringUtils.isBlank(et_code.getText().toString().trim())) {
            // The trimmed phone, the untrimmed code and the type are forwarded to the second step.
            ForgetPassActivity2.start(this,type,et_phone.getText().toString().trim(),et_code.getText().toString());
        }else {
            showToast("请输入验证码");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 266: result code returned by ChooseCountryActivity when a country was picked
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            Country country = (Country) data.getSerializableExtra("country");
            tv_code.setText("+" + country.getArea_code());
            // Area code 86 caps the phone at 11 characters and clears, rather than truncates, a
            // longer number already typed; any other code allows 20 characters.
            if (country.getArea_code().equals("86")) {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (et_phone.getText().toString().trim().length() > 11) {
                    et_phone.setText("");
                }
            } else {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }

    private Handler mHandler = new Handler();

    /**
     * Seconds remaining, shared by the countdown thread, which decrements it, and the posted UI
     * runnables, which read it and reset it to 60 at the end.
     */
    int i = 60;

    private Thread timeThread;

    /**
     * Countdown body run on timeThread: each pass decrements i, posts the new label, then sleeps
     * one second. Starting from 60, the label shows 59 down to 0, and one second after 0 the
     * button reads "重新获取" and is enabled again, about 60 seconds in all.
     */
    class Timeing implements Runnable {

        @Override
        public void run() {
            while (i > 0) {
                --i;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btn_getcode.setText(i + "秒后重发");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interruption ends the run at once without the final post, so the button
                    // stays disabled and i keeps its current value.
                    return;
                }
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btn_getcode.setText("重新获取");
                    btn_getcode.setEnabled(true);
                    // Resetting i here lets the next successful captcha request count down from 60
                    // again.
                    i = 60;
                }
            });
        }
    }

}
