/*
 * Runs the first step of resetting the prescription password. It shows the operator's stored area
 * code and phone number, asks the server to send an SMS captcha to that number, and then checks
 * the entered captcha with the server. A successful check calls nextPage on the hosting
 * ChufangPwdSettingActivity, so this step only moves on when that activity hosts it. After a
 * captcha is sent, the inner TimeCount counts down on the get-code button, and onDestroyView
 * cancels that countdown. Picking a country through ChooseCountryActivity changes the shown area
 * code and the phone length limit.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.ui.activity.ChooseCountryActivity;
import com.lorvito.doctor.ui.activity.personalcenter.ChufangPwdSettingActivity;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.ClearEditText;

public class ChuFangForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    public static ChuFangForgetPwdFragment newInstance() {
        return new ChuFangForgetPwdFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chufang_forgetpass;
    }

    @Override
    public void initView(View viewRoot) {
        //区号
        tvCode = (TextView) viewRoot.findViewById(R.id.tv_code);
        //设置手机
        tv_phone = (TextView) viewRoot.findViewById(R.id.tv_phone);
        //设置验证码
        etCode = (ClearEditText) viewRoot.findViewById(R.id.et_code);
        //获取验证码
        btnGetcode = (Button) viewRoot.findViewById(R.id.btn_getcode);
        btnGetcode.setOnClickListener(this);
        //下一步
        btnNext = (Button) viewRoot.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        // Both text views are filled from UserDao, so the number that gets validated and sent is
        // the stored operator number.
        tv_phone.setText(UserDao.getOperatorPhoneNo());
        tvCode.setText(UserDao.getOperatorAreaCode());

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons run checkInfo first, and the next button also needs a non-blank captcha
        // before next() is called.
        switch (v.getId()) {
            case R.id.tv_code:
                // The request code 0x01 is the value onActivityResult matches before it reads the
                // chosen country.
                startActivityForResult(new Intent(getContext(), ChooseCountryActivity.class), 0x01);
                break;
            case R.id.btn_getcode:
                if (!checkInfo()) {
                    return;
                }
                //获得验证码
                getCode();
                break;
            case R.id.btn_next:
                if (!checkInfo()) {
                    return;
                }
                if (StringUtils.isBlank(etCode.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                next();
                break;
        }
    }


    /**
     * Validates the phone text against the area code text exactly as shown, for example "+86".
     * When the number is invalid it shows a toast and returns false, which stops the caller.
     */
    private boolean checkInfo() {
        String nationCode = tvCode.getText().toString();
        if (!ValidateUtil.isPhoneNumberValid(tv_phone.getText().toString().trim(), nationCode)) {
            showToast("手机号输入不正确，请输入正确的手机号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 点击获取验证码
     */
    private void getCode() {
        // Only the phone text goes into this request, while checkCaptcha also sends the area code.
        // The onStart and onFinish callbacks show and hide the wait dialog around the call.
        ChuFangMiMaTask.getForgetPrePwdcaptcha(tv_phone.getText().toString(), new ApiCallBack2<GetCaptchaBean>() {
            @Override
            public void onMsgSuccess(GetCaptchaBean result) {
                super.onMsgSuccess(result);
                showToast("验证码短信已发送，请注意查收");
                // Counts 60000 ms in 1000 ms steps. The button is relabelled about once a second
                // for 60 seconds and is enabled again in onFinish.
                time = new TimeCount(60000, 1000);
                time.start();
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
     * Holds the running countdown so that onDestroyView can cancel it.
     */
    private TimeCount time;

    private void next() {
        if (StringUtils.isBlank(etCode.getText().toString().trim())) {
            showToast("请输入验证码");
            return;
        }
        ChuFangMiMaTask.checkCaptcha(tvCode.getText().toString(), tv_phone.getText().toString(), etCode.getText().toString(), new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // Returns without moving on if the fragment is detached or hosted by another
                // activity, so the cast below cannot fail.
                if(null==getActivity()||!(getActivity() instanceof ChufangPwdSettingActivity)){
                    return;
                }
                ChufangPwdSettingActivity activity = (ChufangPwdSettingActivity) getActivity();
                activity.nextPage();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }
        });
    }

    protected TextView tvCode, tv_phone;
    protected ClearEditText etCode;
    protected Button btnNext, btnGetcode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x01 is the request code used when opening ChooseCountryActivity, and
        // RESULT_CHOOSE_COUNTRY is the result code taken as a picked country.
        if (requestCode == 0x01) {
            if (resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
                Country country = (Country) data.getSerializableExtra("country");
                // The area code is stored with a leading "+", so "86" becomes "+86", which is the
                // form checkInfo later reads.
                tvCode.setText("+" + country.getArea_code());
                // Chinese numbers are limited to 11 characters. Setting a filter does not shorten
                // text that is already shown, so a longer existing number, such as 12 digits, is
                // cleared here instead.
                if (country.getArea_code().equals("86")) {
                    tv_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (tv_phone.getText().toString().trim().length() > 11) {
                        tv_phone.setText("");
                    }
                } else {
                    // Numbers for any other area code may have up to 20 characters.
                    tv_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
            }
        }
    }

    /**
     * Returns the trimmed captcha so the hosting activity can read it.
     */
    public String getCheckCode() {
        return etCode.getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later onTick and onFinish calls from touching a view that no longer
        // exists.
        if (time != null)
            time.cancel();
    }


    //计时器
    class TimeCount extends CountDownTimer {
        //参数依次为总时长,和计时的时间间隔
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {    //计时完毕时触发
            // The null check comes before getResources, which would throw if the fragment were
            // detached.
            if(null==getActivity()){
                return;
            }
            btnGetcode.setText("重新获取");
            btnGetcode.setEnabled(true);
            btnGetcode.setTextColor(getResources().getColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            if(null==getActivity()){
                return;
            }
            // Shows the remaining time formatted by CalendarTimeSubsectionUtil. Disabling the
            // button on every tick keeps it off for the whole countdown.
            btnGetcode.setText(CalendarTimeSubsectionUtil.formatSecondTime(millisUntilFinished) + "后重发");
            btnGetcode.setEnabled(false);
            btnGetcode.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
