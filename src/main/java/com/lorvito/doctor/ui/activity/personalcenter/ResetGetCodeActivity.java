/*
 * First step of a password reset for the signed-in operator: it shows the phone number and area
 * code stored in UserDao and requests an SMS code for that number. It then forwards the typed
 * code, with the phone and area code, to ResetPassworActivity. A successful code request disables
 * the request button and starts a background thread running Timeing. That thread counts countdown
 * down once a second and posts label updates through mHandler to the main thread. onDestroy
 * interrupts the thread and clears pending posts so no update reaches the finished screen.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.LoginTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

public class ResetGetCodeActivity extends BaseTitleActivity {
    /**
     * Extra keys under which ResetPassworActivity receives the phone, area code and typed code.
     */
    public static final String EXTRA_AREA_CODE = "area_code";
    public static final String EXTRA_PHONE = "phone_number";
    public static final String EXTRA_CAPTCHA = "captcha";
    public static final String EXTRA_TYPE = "type";
    public static final int REQ_SELECTED_AREA = 33;
    private Context mContext;
    private Timeing mTimer;
    private TextView tvCode, tvPhone;

    private EditText etCode;
    private Button btnGetCode;
    private Button btnNext;

    private String areaCode;
    private String phone;

    /**
     * Created during activity construction on the main thread, so the timer's posts run on the
     * main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by the timer thread, which decrements it, and the main thread, which reads it in
     * posted label updates and resets it to 60.
     */
    int countdown = 60;
    private Thread timeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_get_code);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown; the interrupted sleep makes Timeing return without its final
        // post.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void readExtraParams() {
        mContext = this;
        // Phone and area code come from UserDao, not from the launching intent.
        phone = UserDao.getOperatorPhoneNo();
        areaCode = UserDao.getOperatorAreaCode();
    }

    @Override
    public void initView() {
        super.initView();
        readExtraParams();
        setTopTxt("密码重置");
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        btnNext = (Button) findViewById(R.id.btn_next);

        tvPhone.setText(phone);
        tvCode.setText(areaCode);
    }

    @Override
    public void initData() {
        super.initData();
        tvPhone.setText(phone);
        // The area code label is not clickable, so the area code cannot be changed here.
        tvCode.setClickable(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptCha();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // The code is only checked for being non-blank here; it is passed on with the
                // phone and area code for the next screen to use.
                if (StringUtils.isBlank(code)) {
                    showToast("请输入验证码");
                    return;
                }

                Intent intent2 = new Intent(mContext,
                        ResetPassworActivity.class);

                intent2.putExtra(EXTRA_PHONE, phone);
                intent2.putExtra(EXTRA_AREA_CODE, areaCode);
                intent2.putExtra(EXTRA_CAPTCHA, code);
                startActivity(intent2);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only an area-selection result with RESULT_OK replaces the area label, taking it from the
        // "country" extra.
        if (resultCode == RESULT_OK && requestCode == REQ_SELECTED_AREA) {
            tvCode.setText(data.getStringExtra("country"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getCaptCha() {
        // Requests a code for the stored phone with the fixed type argument "4". The wait dialog
        // spans the request, and a failure re-enables the button.
        LoginTask.getCaptcha(
                phone, "4",
                new ApiCallBack2(ResetGetCodeActivity.this) {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        // A non-blank response counts as sent and starts the countdown; a blank
                        // one leaves the button enabled.
                        if (StringUtils.isNotBlank(o.toString())) {
                            showToast("验证码短信已发送，请注意查收");
                            btnGetCode.setEnabled(false);
                            // The button is disabled before the thread starts, so this button
                            // cannot start a second countdown while one runs.
                            timeThread = new Thread(new Timeing());
                            timeThread.start();
                        } else {
                            btnGetCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        super.onError2(e);
                        btnGetCode.setEnabled(true);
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
     * 重发验证码的倒计时
     */
    class Timeing implements Runnable {

        @Override
        public void run() {

            // Starting from 60, the first pass makes countdown 59, posts "59秒后重发" and sleeps one
            // second. After 60 passes, about a minute later, it is 0 and the loop ends. The posted
            // code reads countdown when it runs, so it shows the value at that moment.
            while (countdown > 0) {
                countdown--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setText(countdown + "秒后重发");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the countdown without the reset below, so the button stays
                    // disabled and countdown keeps its partial value.
                    return;
                }
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnGetCode.setText("重新获取");
                    btnGetCode.setEnabled(true);
                    // Restores the full 60 seconds for the next code request.
                    countdown = 60;
                }
            });
        }
    }


}
