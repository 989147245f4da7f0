/*
 * Shows a screen that manages a prescription password and fingerprint unlocking, driven by a
 * PrescriptionPasswordStatusBean fetched through ChuFangMiMaTask. requestDataFromNet stores the
 * bean in statusBean, and showInfo maps its flags onto row visibility and toggle selection. Click
 * handlers read that same bean to choose between opening ChufangPwdSettingActivity for a result
 * and sending an enable or disable request. Successful requests patch the bean and views in place
 * instead of refetching. Turning fingerprint on is a chain: the settings screen returns a
 * password, which is stored in UserDao; a fingerprint scan follows, and only a successful scan
 * sends the server request.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PrescriptionPasswordStatusBean;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.dialog.FingerCheckDialog;
import com.lorvito.doctor.ui.dialog.PasswordInputDialog;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FingerprintUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class ChufangPwdMainActivity extends BaseTitleActivity implements View.OnClickListener {

    protected TextView tvMima;
    protected TextView tvXieyi;
    protected LinearLayout layoutPassword;
    protected LinearLayout llZhiwen;
    protected LinearLayout llZhiwenSetting;
    protected LinearLayout layout_forgit_password;
    protected ImageView iv_status;
    /**
     * Stays null until the first successful status fetch; click handlers that read it must run
     * after that fetch or guard against null.
     */
    PrescriptionPasswordStatusBean statusBean;
    protected LinearLayout ll_chufang_pwd_status;
    protected ImageView iv_chufang_pwd_status;
    protected LinearLayout ll_zhiwenxieyi;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2000 is the fingerprint-enable path started from the iv_status click. Its
        // returned "result" extra is saved in UserDao before scanning, because showInfo later
        // keeps the fingerprint toggle on only while that saved value is non-blank.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            UserDao.setPrescriptionPwd(data.getStringExtra("result"));
            fingerprintCheck();

        } else {
            // Any other successful result, such as codes 1000 to 1002 from setting, changing or
            // resetting the password, refetches the status so the rows reflect the new server
            // state.
            if (resultCode == RESULT_OK) {
                requestDataFromNet();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_pwd_setting);
    }

    @Override
    public void initView() {
        super.initView();
        tvMima = findViewById(R.id.tv_mima);
        layoutPassword = findViewById(R.id.layout_password);
        layout_forgit_password = findViewById(R.id.layout_forgit_password);
        layoutPassword.setOnClickListener(this);
        iv_status = findViewById(R.id.iv_status);
        llZhiwenSetting = findViewById(R.id.ll_zhiwen_setting);
        llZhiwenSetting.setOnClickListener(this);
        tvXieyi = findViewById(R.id.tv_xieyi);
        tvXieyi.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        layout_forgit_password.setOnClickListener(this);
        llZhiwen = findViewById(R.id.ll_zhiwen);

        ll_chufang_pwd_status = findViewById(R.id.ll_chufang_pwd_status);
        ll_zhiwenxieyi = findViewById(R.id.ll_zhiwenxieyi);
        iv_chufang_pwd_status = findViewById(R.id.iv_chufang_pwd_status);
        iv_chufang_pwd_status.setOnClickListener(this);

        setTopTxt("处方安全中心");
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();


    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Only a successful response replaces statusBean; on failure the old bean, if any, is kept
        // while the main rows are hidden.
        ChuFangMiMaTask.getPrescriptionPasswordStatus(new ApiCallBack2<PrescriptionPasswordStatusBean>() {

            @Override
            public void onMsgSuccess(PrescriptionPasswordStatusBean bean) {
                super.onMsgSuccess(bean);
                statusBean = bean;
                showInfo();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                // With no status, the password, forgot-password and fingerprint rows are hidden,
                // so the user can't act on unknown state.
                layoutPassword.setVisibility(View.GONE);
                layout_forgit_password.setVisibility(View.GONE);
                llZhiwen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Precondition: statusBean is non-null, since this is called only from the success callback.
     */
    private void showInfo() {

        // A locked bean wins over every other flag: only the forgot-password row stays visible, so
        // resetting is the only way forward.
        if (statusBean.getIsLockl() == 1) {
            layoutPassword.setVisibility(View.GONE);
            ll_chufang_pwd_status.setVisibility(View.GONE);
            layout_forgit_password.setVisibility(View.VISIBLE);
            llZhiwen.setVisibility(View.GONE);

        } else {

            // With the password not yet enabled, only the password row shows, labelled for
            // first-time setup; fingerprint rows stay hidden because they depend on a password.
            if (statusBean.getIsEnablePrescriptionPwd() == 0) {
                layoutPassword.setVisibility(View.VISIBLE);
                ll_chufang_pwd_status.setVisibility(View.GONE);
                llZhiwen.setVisibility(View.GONE);
                layout_forgit_password.setVisibility(View.GONE);
                tvMima.setText("设置处方密码");
            } else {
                ll_chufang_pwd_status.setVisibility(View.VISIBLE);
                // The password status flag also gates the fingerprint settings and agreement rows.
                // enablePwdStatus repeats these same three view changes after a successful toggle
                // so both paths stay consistent.
                if (statusBean.getPwdStatus() == 1) {
                    iv_chufang_pwd_status.setSelected(true);
                    llZhiwenSetting.setVisibility(View.VISIBLE);
                    ll_zhiwenxieyi.setVisibility(View.VISIBLE);
                } else {
                    iv_chufang_pwd_status.setSelected(false);
                    llZhiwenSetting.setVisibility(View.GONE);
                    ll_zhiwenxieyi.setVisibility(View.GONE);

                }

                tvMima.setText("修改处方密码");
                layoutPassword.setVisibility(View.VISIBLE);
                llZhiwen.setVisibility(View.VISIBLE);
                layout_forgit_password.setVisibility(View.VISIBLE);

                // The fingerprint toggle is shown on only when the server flag is on, a password
                // is saved locally, and getIsPrescriptionPwdNoChanged is 1. For example, server
                // flag 1 with a blank saved password gives an off toggle.
                if (statusBean.getIsEnableFingerPrint() == 0) {
                    iv_status.setSelected(false);
                } else {
                    if (StringUtils.isNotBlank(UserDao.getPrescriptionPwd())) {

                        if (statusBean.getIsPrescriptionPwdNoChanged() == 1) {
                            iv_status.setSelected(true);
                        } else {
                            iv_status.setSelected(false);
                            // The local flag is cleared to match the off toggle, so the next
                            // iv_status click takes the enable path rather than sending a disable
                            // request.
                            statusBean.setIsEnableFingerPrint(0);
                        }

                    } else {
                        iv_status.setSelected(false);
                        statusBean.setIsEnableFingerPrint(0);
                    }
                }
                // Runs after the visibility above and may override llZhiwen: it is hidden again
                // when the hardware check reports no support.
                fingerprintSupper();
            }

        }


    }

    /**
     * Dispatches by view id. Every branch that starts ChufangPwdSettingActivity passes a request
     * code and a mode integer that the result handler or that screen reads.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.layout_password) {
            // Clicks before the first status fetch are ignored, because the mode depends on the
            // bean.
            if (statusBean == null) {
                return;
            }
            // With the password disabled, the click opens setup (request 1000, mode 0); otherwise
            // it opens change (request 1001, mode 1).
            if (statusBean.getIsEnablePrescriptionPwd() == 0) {
                ActivityUtil.startForResult(this, ChufangPwdSettingActivity.class, 1000, 0);
            } else {
                ActivityUtil.startForResult(this, ChufangPwdSettingActivity.class, 1001, 1);
            }

        } else if (view.getId() == R.id.layout_forgit_password) {
            ActivityUtil.startForResult(this, ChufangPwdSettingActivity.class, 1002, 2);
        } else if (view.getId() == R.id.ll_zhiwen_setting) {

        } else if (view.getId() == R.id.iv_status) {
            if (statusBean == null) {
                return;
            }
            // With the local flag at 0 the click tries to turn fingerprint on; otherwise it sends
            // a disable request to the server straight away.
            if (statusBean.getIsEnableFingerPrint() == 0) {
                // Only status 4 continues toward enabling. Status 1 shows a toast; statuses 2 and
                // 3 show a toast and open the system fingerprint settings page.
                int status = FingerprintUtil.checkFingerPrintIsEnable();//检查是否支持指纹识别
                switch (status) {
                    case 1:
                        PopupUtil.toast("设备不支持指纹识别");
                        break;
                    case 2:
                        PopupUtil.toast("设备未处于安全保护中,请先开启设置");
                        FingerprintUtil.openFingerPrintSettingPage(this);
                        break;
                    case 3:
                        PopupUtil.toast("设备未注册指纹,请先开启设置");
                        FingerprintUtil.openFingerPrintSettingPage(this);

                        break;
                    case 4:
                        // The READ_PHONE_STATE permission must be granted before the password
                        // screen opens with request 2000. Without it, the permission is requested
                        // and the user has to tap again.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            ActivityUtil.startForResult(this, ChufangPwdSettingActivity.class, 2000, 3);
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);//请求权限时的请求码
                        }
                        break;
                }


            } else {


                // The toggle and local flag are cleared only after the server confirms. The wait
                // dialog is shown in onStart and hidden in onFinish.
                ChuFangMiMaTask.enableFingPrint(0, new ApiCallBack2<Msg>() {

                    @Override
                    public void onMsgSuccess(Msg bean) {
                        super.onMsgSuccess(bean);
                        PopupUtil.toast("关闭成功");
                        iv_status.setSelected(false);
                        statusBean.setIsEnableFingerPrint(0);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });

            }
        } else if (view.getId() == R.id.tv_xieyi) {
            WebviewActivity.start(this, "指纹相关协议", AppConstants.URL_ZHIWENYIEYI);
        } else if (view.getId() == R.id.iv_chufang_pwd_status) {
            // Turning the password status on needs no verification, but turning it off first asks
            // for the password through showPwdDialog.
            if (statusBean.getIsEnablePrescriptionPwd() == 0) {
                PopupUtil.toast("请先设置处方密码");
            } else {
                if (statusBean.getPwdStatus() == 0) {
                    enablePwdStatus(1);
                } else {
                    showPwdDialog("请输入处方密码，验证通过后关闭", 0);
                }
            }
        }

    }

    /**
     * Sends the requested status (1 on, 0 off) and, only on success, updates
     * statusBean.setPwdStatus together with the toggle and the fingerprint rows. On failure the
     * views stay as they were.
     */
    public void enablePwdStatus(final int status){
        ChuFangMiMaTask.enablePwd(status, new ApiCallBack2<Msg>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Msg bean) {
                super.onMsgSuccess(bean);
                PopupUtil.toast("设置成功");
                if (status == 1) {
                    iv_chufang_pwd_status.setSelected(true);
                    statusBean.setPwdStatus(1);
                    llZhiwenSetting.setVisibility(View.VISIBLE);
                    ll_zhiwenxieyi.setVisibility(View.VISIBLE);
                } else {
                    iv_chufang_pwd_status.setSelected(false);
                    statusBean.setPwdStatus(0);
                    llZhiwenSetting.setVisibility(View.GONE);
                    ll_zhiwenxieyi.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Reacts only to hardware problems. No support hides the fingerprint row. An insecure device
     * or one with no enrolled fingerprints keeps the row visible with the toggle forced off, so a
     * later click reaches the checks in onClick.
     */
    private void fingerprintSupper() {
        FingerprintUtil.callCheckHardWareStatusFingerPrint(new FingerprintUtil.OnCallBackCheckHardWareStatusListenr() {
            @Override
            public void onSupportFailed() {
                llZhiwen.setVisibility(View.GONE);
            }

            @Override
            public void onInsecurity() {
                llZhiwen.setVisibility(View.VISIBLE);
                iv_status.setSelected(false);
            }

            @Override
            public void onEnrollFailed() {
                llZhiwen.setVisibility(View.VISIBLE);
                iv_status.setSelected(false);
            }
        });
    }

    /**
     * The isDestoryed guard stops a dialog being created on a finished activity. The entered
     * password passed to onCheckPass is not used here; the listener only fires enablePwdStatus
     * with the captured status.
     */
    private void showPwdDialog(String tips, final int status) {
        if (isDestoryed) {
            return;
        }
        passwordInputDialog = new PasswordInputDialog(this, tips, new PasswordInputDialog.OnCheckListener() {
            @Override
            public void onCheckPass(String pwd) {

                enablePwdStatus(status);
            }
        });
        passwordInputDialog.show();
    }

    //指纹识别
    FingerCheckDialog fingerCheckDialog;
    /**
     * Kept as a field so it outlives showPwdDialog; it is replaced on each call.
     */
    PasswordInputDialog passwordInputDialog;

    /**
     * Called after the password screen returns on request 2000. The fingerprint dialog appears
     * only once authentication starts. The enable request is sent only from the success callback,
     * so a failed or cancelled scan leaves fingerprint off.
     */
    private void fingerprintCheck() {
        FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onSupportFailed() {
                showToast("当前设备不支持指纹");
            }

            @Override
            public void onInsecurity() {
                showToast("当前设备未处于安全保护中");
            }

            @Override
            public void onEnrollFailed() {
                showToast("请到设置中设置指纹");
            }

            @Override
            public void onAuthenticationStart() {
                showFingerDialog();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                showToast(errString.toString());
                // An error ends this attempt, so the dialog is closed; its dismiss listener also
                // cancels recognition.
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                showToast("解锁失败");
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                showToast("解锁成功");
                // Success is acted on only while the dialog is still showing. If the user has
                // already dismissed it, no enable request is sent.
                if (fingerCheckDialog != null && fingerCheckDialog.isShowing()) {
                    fingerCheckDialog.dismiss();
                    // Dismissing already triggers cancel through the listener in showFingerDialog;
                    // this call stops recognition again before the network request starts.
                    FingerprintUtil.cancel();//停止识别
                    ChuFangMiMaTask.enableFingPrint(1, new ApiCallBack2<Msg>() {

                        @Override
                        public void onMsgSuccess(Msg bean) {
                            super.onMsgSuccess(bean);
                            PopupUtil.toast("开启成功");
                            iv_status.setSelected(true);
                            statusBean.setIsEnableFingerPrint(1);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在提交");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * A new dialog is built on every authentication start. Its dismiss listener cancels
     * recognition, so closing the dialog by any route stops the fingerprint sensor from listening.
     */
    private void showFingerDialog() {
        fingerCheckDialog = new FingerCheckDialog(this, false, null);
        fingerCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FingerprintUtil.cancel();//停止识别
            }
        });
        fingerCheckDialog.show();
    }

}
