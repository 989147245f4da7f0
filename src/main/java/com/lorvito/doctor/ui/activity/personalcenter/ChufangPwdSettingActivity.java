/*
 * Runs a multi-step prescription-password flow whose mode comes from an int intent parameter: 0 is
 * first-time setup, 1 is change, 2 is forgotten password and 3 is verification for fingerprint.
 * initView builds the ordered fragment steps for that mode, and initData hands them to a
 * FragmentUtil that shows step 0 in fl_content. The public methods nextPage, switchFragment,
 * checkOldPwd and submit move through the steps, and submit sends the mode's server request. back
 * and the hardware back key step backward before closing. A successful change or reset, or a
 * successful first-time setup plus enable call, sets RESULT_OK and finishes.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.ui.fragment.kaichufang.ChuFangForgetPwdFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.ChuFangMimaSettingFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.PopupUtil;

public class ChufangPwdSettingActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Created in initData, so back, nextPage, switchFragment and checkOldPwd's callbacks must not
     * run before it.
     */
    FragmentUtil fragmentUtil = null;

    /**
     * The steps for the current mode, holding 1 to 3 entries. The password methods cast entries by
     * fixed index, so each mode's order of fragment types must stay as initView builds it.
     */
    Fragment[] fragments = null;

    /**
     * 0  首次设置 1 修改密码 2 忘记密码  3 验证
     */
    int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_pwd_setting_main);
    }

    @Override
    public void initView() {
        super.initView();
        // Defaults to 0, which is first-time setup, when the parameter is absent.
        type = ActivityUtil.getIntParam(this, 0);

        switch (type) {
            case 0:
                setTopTxt("设置处方密码");
                fragments = new Fragment[2];
                // The first argument is handed to the fragment with its prompt. Modes 0 to 2 all
                // reuse the same 0 and 1 pair for the new-password and confirmation steps.
                fragments[0] = ChuFangMimaSettingFragment.newInstance(0, "请输入6位数字密码");
                fragments[1] = ChuFangMimaSettingFragment.newInstance(1, "请再次输入6位数字密码");
                break;
            case 1:
                setTopTxt("修改处方密码");
                fragments = new Fragment[3];
                // In change mode, step 0 takes the old password, and checkOldPwd switches to step
                // 1 once the server accepts it.
                fragments[0] = ChuFangMimaSettingFragment.newInstance(2, "请输入旧安全密码，以验证身份");
                fragments[1] = ChuFangMimaSettingFragment.newInstance(0, "请输入6位数字密码");
                fragments[2] = ChuFangMimaSettingFragment.newInstance(1, "请再次输入6位数字密码");
                break;
            case 2:
                setTopTxt("忘记处方密码");
                fragments = new Fragment[3];
                // In forget mode, step 0 is the verification-code fragment that forgitPwd reads
                // with getCheckCode, so it is not a ChuFangMimaSettingFragment.
                fragments[0] = ChuFangForgetPwdFragment.newInstance();
                fragments[1] = ChuFangMimaSettingFragment.newInstance(0, "请输入6位数字密码");
                fragments[2] = ChuFangMimaSettingFragment.newInstance(1, "请再次输入6位数字密码");
                break;
            case 3:
                setTopTxt("设置指纹密码");
                fragments = new Fragment[1];
                // Verification mode has one step. checkOldPwd returns the checked password to the
                // caller instead of advancing.
                fragments[0] = ChuFangMimaSettingFragment.newInstance(3, "请输入处方签名安全密码，以验证身份");
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The title back button goes through back(), so it steps to the previous fragment rather
        // than always closing.
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on fragments having been built by initView for the current type.
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);

        fragmentUtil.switchTo(0);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    public void onClick(View v) {
        // A click routed here only registers the same back handler that initListener already set.
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * The index must be below fragments.length for the current mode.
     */
    public void switchFragment(int index) {
        fragmentUtil.switchTo(index);
    }


    /**
     * Type 3 has no case, so submit does nothing in verification mode; that mode finishes through
     * checkOldPwd.
     */
    public void submit() {

        switch (type) {
            case 0:
                firstSettingPwd();
                break;
            case 1:
                modifyPwd();
                break;
            case 2:
                forgitPwd();
                break;
        }
    }

    /**
     * 首次设置密码
     */
    public void firstSettingPwd() {
        final String pwd1 = ((ChuFangMimaSettingFragment) fragments[0]).getPwd();
        String pwd2 = ((ChuFangMimaSettingFragment) fragments[1]).getPwd();

        // On a mismatch, only the confirmation field is cleared, and no fragment switch happens,
        // so the user can retype it.
        if (!pwd1.equals(pwd2)) {
            PopupUtil.toast("两次密码不一致");
            ((ChuFangMimaSettingFragment) fragments[1]).cleanPwd();
        } else {
            // Success does not close the page directly. enablePwdStatus(1) closes it only after
            // the enable request also succeeds.
            ChuFangMiMaTask.createPwd(pwd1, new ApiCallBack2<Msg>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog opened here is closed in onFinish.
                    showWaitDialog("正在提交");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }

                @Override
                public void onMsgSuccess(Msg data) {
                    super.onMsgSuccess(data);
                    PopupUtil.toast("设置成功");
                    enablePwdStatus(1);
                }
            });
        }
    }

    /**
     * 设置密码启用状态，成功后关闭页面
     */
    public void enablePwdStatus(int status) {
        // There is no wait dialog or failure handling here. If enabling fails, the activity stays
        // open even though the password was already created.
        ChuFangMiMaTask.enablePwd(status, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 修改密码
     */
    public void modifyPwd() {
        // Steps 0, 1 and 2 hold the old, new and confirmation passwords. The old password is sent
        // again with the change even though checkOldPwd checked it earlier.
        final String oldPwd = ((ChuFangMimaSettingFragment) fragments[0]).getPwd();
        final String pwd1 = ((ChuFangMimaSettingFragment) fragments[1]).getPwd();
        String pwd2 = ((ChuFangMimaSettingFragment) fragments[2]).getPwd();

        if (!pwd1.equals(pwd2)) {
            PopupUtil.toast("两次密码不一致");
            ((ChuFangMimaSettingFragment) fragments[2]).cleanPwd();
        } else {
            // 开始修改密码
            ChuFangMiMaTask.changePwd(oldPwd, pwd1, new ApiCallBack2<Msg>() {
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
                public void onMsgSuccess(Msg data) {
                    super.onMsgSuccess(data);
                    PopupUtil.toast("密码修改成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * 忘记密码
     */
    public void forgitPwd() {
        // The code comes from the forget fragment at step 0, and the new password pair comes from
        // steps 1 and 2.
        final String checkCode = ((ChuFangForgetPwdFragment) fragments[0]).getCheckCode();
        String pwd = ((ChuFangMimaSettingFragment) fragments[1]).getPwd();
        String pwd2 = ((ChuFangMimaSettingFragment) fragments[2]).getPwd();

        if (!pwd.equals(pwd2)) {
            PopupUtil.toast("两次密码不一致");
            ((ChuFangMimaSettingFragment) fragments[2]).cleanPwd();
        } else {
            // The verification code stands in for the old password. Success toasts, sets RESULT_OK
            // and closes.
            ChuFangMiMaTask.forgetPwd(checkCode, pwd, new ApiCallBack2<Msg>() {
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
                public void onMsgSuccess(Msg data) {
                    super.onMsgSuccess(data);
                    PopupUtil.toast("密码设置成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Checks a password with the server. On success, type 3 returns the password in the "result"
     * extra and finishes; any other type switches to step 1.
     */
    public void checkOldPwd(final String pwd) {
        ChuFangMiMaTask.checkPwd(pwd, new ApiCallBack2<Msg>() {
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
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);

                if (type == 3) {
                    // 用于验证指纹
                    PopupUtil.toast("验证成功");
                    Intent intent = new Intent();
                    intent.putExtra("result", pwd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    PopupUtil.toast("验证通过，请设置新密码");
                    fragmentUtil.switchTo(1);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // The current fragment's input is cleared. The cast holds in modes 1 and 3, where
                // step 0 is a ChuFangMimaSettingFragment.
                super.onMsgFailure(msg);
                ((ChuFangMimaSettingFragment) fragmentUtil.getCurFragment()).cleanPwd();
                // 如果帐号被锁定，则返回上一页面
                if ("帐号已被锁定".equals(msg)) {
                    // Only this exact message text closes the page, still with RESULT_OK. Any
                    // other failure leaves the user on the step to retry.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    public void back() {
        // Step 0 finishes, step 1 goes to 0, and step 2 goes to 1. For example, on the
        // confirmation step of change mode, back returns to the new-password step.
        switch (fragmentUtil.getIndex()) {
            case 0:
                // 在第一页时返回上一个页面
                finish();
                break;
            case 1:
                fragmentUtil.switchTo(0);
                break;
            case 2:
                fragmentUtil.switchTo(1);
                break;
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden on every back, including the one that finishes the activity.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
        }
    }

    /**
     * 进入下一页
     */
    public void nextPage() {
        // Mode 0 always goes to step 1. Modes 1 and 2 advance one step up to step 2. Mode 3 has no
        // next page.
        switch (type) {
            case 0:
                fragmentUtil.switchTo(1);
                break;
            case 1:
                if (fragmentUtil.getIndex() == 0) {
                    fragmentUtil.switchTo(1);
                } else if (fragmentUtil.getIndex() == 1) {
                    fragmentUtil.switchTo(2);
                }
                break;
            case 2:
                if (fragmentUtil.getIndex() == 0) {
                    // The keyboard is hidden before leaving the verification-code step.
                    hidenKeyBoard();

                    fragmentUtil.switchTo(1);
                } else if (fragmentUtil.getIndex() == 1) {
                    fragmentUtil.switchTo(2);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is taken. Returning true stops the system from closing
        // the activity itself, so back() decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hidenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses the focused view's window token to dismiss the keyboard.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                0);
    }
}
