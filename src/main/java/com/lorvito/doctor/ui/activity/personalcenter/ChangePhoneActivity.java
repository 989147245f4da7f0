/*
 * Changes the operator's phone number in two stages, or binds a new one, depending on the type
 * passed in the intent. In change mode the stored number is shown locked. Requesting a code first
 * checks the old number with the server and then sends a captcha. Submitting verifies that captcha
 * and opens a bind-mode copy of this activity for REQ_BIND_PHONE. In bind modes the user may pick
 * a country code, request a validation code and submit it to one of two endpoints; on success the
 * new number is saved through UserDao and RESULT_OK is returned, which a waiting change-mode
 * instance passes on by finishing too.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;

/**
 * Description :  更换手机号
 */
public class ChangePhoneActivity extends BaseTitleActivity {
    /**
     * Intent extra key read in initData; a missing value falls back to TYPE_CHANGE_PHONE.
     */
    public final static String EXTRA_TYPE = "type";
    public static final int TYPE_BIND_PHONE = 1;//个人登录绑定手机号
    public static final int TYPE_BIND_PHONE_FROMJOB = 2;//科室登录绑定手机号
    public static final int TYPE_CHANGE_PHONE = 0;//修改手机号
    /**
     * Request code for the nested bind-mode instance; onActivityResult finishes this screen when
     * that instance returns RESULT_OK.
     */
    public static final int REQ_BIND_PHONE = 32003;
    private TextView tv_code;
    private EditText et_phone, et_code;
    private Button btn_getcode, btn_next;
    /**
     * Countdown created after each successfully sent code; stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    private TimeCount time;
    /**
     * Mode read once in initData; onClick and submit branch on it to pick the server calls.
     */
    private int type = TYPE_CHANGE_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public void initView() {
        super.initView();
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setText("提交验证");
    }

    @Override
    public void initData() {
        super.initData();
        // A value other than the three constants matches no case below, leaving the title unset
        // and the area code not clickable.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CHANGE_PHONE);
        switch (type) {
            case TYPE_CHANGE_PHONE:
                setTopTxt("修改手机号");
                // Change mode shows the stored operator number and disables editing, so the
                // old-number check and captcha always target the current number.
                tv_code.setText(UserDao.getOperatorAreaCode());
                et_phone.setText(UserDao.getOperatorPhoneNo());
                et_phone.setEnabled(false);
                break;
            case TYPE_BIND_PHONE:
            case TYPE_BIND_PHONE_FROMJOB:
                setTopTxt("绑定手机号");
                tv_code.setText("+86");
                // Only bind modes make the area code clickable, opening the country picker with
                // request code 1.
                tv_code.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void initListener() {
        btn_getcode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Both buttons call this before any request; the area code text as displayed, such as "+86",
     * decides which number format is valid, and an invalid number shows a toast and returns false.
     */
    private boolean checkInfo() {
        String areaCode = tv_code.getText().toString();
        String phoneNoStr = et_phone.getText().toString().trim();
        if (!ValidateUtil.isPhoneNumberValid(phoneNoStr, areaCode)) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_getcode:
                if (!checkInfo()) {
                    return;
                }
                String areaCode = tv_code.getText().toString().trim();
                String phoneNo = et_phone.getText().toString().trim();
                // Change mode must pass the old-number check before a captcha is sent; bind modes
                // request a validation code straight away for the entered number.
                switch (type) {
                    case TYPE_CHANGE_PHONE:
                        checkOldPhone(areaCode, phoneNo);
                        break;
                    case TYPE_BIND_PHONE:
                    case TYPE_BIND_PHONE_FROMJOB:
                        getRegistorCode(areaCode, phoneNo);
                        break;
                }
                break;
            case R.id.btn_next:
                if (!checkInfo()) {
                    return;
                }
                if (StringUtils.isBlank(et_code.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                submit();
                break;
            case R.id.tv_code:
                // Request code 1 is matched in onActivityResult together with
                // ChooseCountryActivity.RESULT_CHOOSE_COUNTRY.
                startActivityForResult(new Intent(ChangePhoneActivity.this, ChooseCountryActivity.class), 1);
                break;
        }
    }

    private void submit() {
        String phoneNo = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        switch (type) {
            case TYPE_CHANGE_PHONE:
                if (StringUtils.isBlank(code)) {
                    showToast("请输入正确的验证码");
                    return;
                }
                // Verifies the captcha sent to the old number; on success a bind-mode copy of this
                // screen opens while this one stays open until that copy reports RESULT_OK.
                ChuFangMiMaTask.checkCaptcha(tv_code.getText().toString(), phoneNo, code, new ApiCallBack2<Msg>() {
                    @Override
                    public void onMsgSuccess(Msg result) {
                        super.onMsgSuccess(result);
                        startActivityForResult(new Intent(ChangePhoneActivity.this, ChangePhoneActivity.class).putExtra(EXTRA_TYPE, TYPE_BIND_PHONE), REQ_BIND_PHONE);
                    }
                });
                break;
            case TYPE_BIND_PHONE: {
                if (StringUtils.isBlank(code)) {
                    showToast("请输入正确的验证码");
                    return;
                }
                // changePhone takes the number before the area code, while changePhoneFromJob
                // hands the area code first to UserTask.
                changePhone(phoneNo, code, tv_code.getText().toString());
            }
            break;
            case TYPE_BIND_PHONE_FROMJOB: {
                if (StringUtils.isBlank(code)) {
                    showToast("请输入正确的验证码");
                    return;
                }
                changePhoneFromJob(phoneNo, code, tv_code.getText().toString());
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick and onFinish stop updating the code button once the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked country's code is shown with a "+" prefix; for "86" input is limited to 11
        // characters and an already typed longer number is cleared, while other codes allow up to
        // 20.
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            final Country country = (Country) data.getSerializableExtra("country");
            tv_code.setText("+" + country.getArea_code());
            if (country.getArea_code().equals("86")) {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (et_phone.getText().toString().trim().length() > 11) {
                    et_phone.setText("");
                }
            } else {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
        // The bind-mode copy finished with success, so RESULT_OK is passed to this screen's caller
        // and this screen closes too.
        if (resultCode == RESULT_OK && requestCode == REQ_BIND_PHONE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 校验旧手机号，成功后获取验证码
     */
    private void checkOldPhone(final String areaCode, final String phoneNo) {
        // Each callback hook shows or hides the wait dialog; success chains into getCode, so the
        // captcha request runs only after the old number is accepted.
        UserTask.checkOldMobile(areaCode, phoneNo, new ApiCallBack2() {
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
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                getCode(areaCode, phoneNo);
            }
        });
    }

    private void getCode(String areaCode, String phoneNo) {
        UserTask.getCaptcha(areaCode, phoneNo, new ApiCallBack2<GetCaptchaBean>() {
            @Override
            public void onMsgSuccess(GetCaptchaBean result) {
                super.onMsgSuccess(result);
                showToast("验证码已发送，请短信查收");
                // 60000 ms in total with 1000 ms ticks keeps the code button disabled for about
                // sixty seconds, showing the time left.
                time = new TimeCount(60000, 1000);
                time.start();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                // Server error text is shown as is.
                showToast(errorMsg);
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

    private void getRegistorCode(String areaCode, String phoneNo) {
        // Same handling as getCode but through getValidationCode, used for the number being bound
        // rather than the old one.
        UserTask.getValidationCode(areaCode, phoneNo, new ApiCallBack2<GetCaptchaBean>() {
            @Override
            public void onMsgSuccess(GetCaptchaBean result) {
                super.onMsgSuccess(result);
                showToast("验证码已发送，请短信查收");
                time = new TimeCount(60000, 1000);
                time.start();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                showToast(errorMsg);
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

    private void changePhone(final String phoneNo, String code, final String areaCode) {
        // Sends the new number with the account id; the wait dialog covers the request.
        UserTask.changePhone(phoneNo, code, areaCode, UserDao.getAccountId(), new ApiCallBack2() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                PopupUtil.toast("手机号修改成功");
                // Login area code and id are replaced only when the user is neither an assistant
                // nor logged in through a job account; the doctor and operator copies below are
                // always updated.
                if (!RightUtil.isAssistant() && !UserDao.getIsJobLogin()) {
                    UserDao.setUserLoginAreacode(areaCode);
                    UserDao.setUserLoginid(phoneNo);
                }
                UserDao.setDoctorAreaCode(areaCode);
                UserDao.setDoctorPhoneNo(phoneNo);
                UserDao.setOperatorAreaCode(areaCode);
                UserDao.setOperatorPhoneNo(phoneNo);
                // RESULT_OK lets a waiting change-mode instance finish as well.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void changePhoneFromJob(final String phoneNo, String code, final String areaCode) {
        // The job account is identified by the job login id with the hospital suffix appended to
        // it.
        UserTask.changePhoneFromJob(areaCode, phoneNo, code, UserDao.getJobLoginId() + UserDao.getJobLoginHospitalSuffix(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object response) {
                super.onMsgSuccess(response);
                PopupUtil.toast("手机号绑定成功");
                // Unlike changePhone, the stored login id and area code are left unchanged here;
                // only the doctor and operator numbers are replaced.
                UserDao.setDoctorAreaCode(areaCode);
                UserDao.setDoctorPhoneNo(phoneNo);
                UserDao.setOperatorAreaCode(areaCode);
                UserDao.setOperatorPhoneNo(phoneNo);
                setResult(RESULT_OK);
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

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Constructed in getCode and getRegistorCode as (60000, 1000).
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);                        //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {                                            //计时完毕时触发
            // Runs when the time is up: the button is enabled again, relabelled for another
            // request and given the theme color.
            btn_getcode.setText("重新获取");
            btn_getcode.setEnabled(true);                                    //重新获得点击
            btn_getcode.setTextColor(getResources().getColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {                    //计时过程显示
            // Called once per interval; the label is the formatted remaining time followed by
            // "后重发", and the button stays disabled and gray until onFinish.
            btn_getcode.setText(CalendarTimeSubsectionUtil.formatSecondTime(millisUntilFinished) + "后重发");
            btn_getcode.setEnabled(false);                                //防止重复点击
            btn_getcode.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
