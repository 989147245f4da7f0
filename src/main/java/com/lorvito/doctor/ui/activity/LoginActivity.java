/*
 * Main login screen: a RadioGroup switches among three login fragments held in menuFragments. Each
 * fragment gets type 1 and, when the launching Intent carries one, the login phone number. Two
 * underlined links open the assistant login, which leaves this screen open, or the job-number
 * login, which closes it. On creation the screen also asks the server for the latest app version.
 * When the server's build number is higher than the installed one, it shows a mandatory or an
 * optional update dialog whose confirm button opens the download URL.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AppVersionBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.ui.fragment.login.LoginIxdavexFragment;
import com.lorvito.doctor.ui.fragment.login.LoginMessageFragment;
import com.lorvito.doctor.ui.fragment.login.LoginPhoneFragment;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slots 0 to 2 match radio buttons rb_1 to rb_3 and are filled in initData.
     */
    private Fragment[] menuFragments = new Fragment[3];
    /**
     * Fragment now shown; it is null until the first switch and receives forwarded activity
     * results.
     */
    private Fragment curFragment;
    private int selectedindex;
    private RadioGroup rg_main;
    protected TextView tvAssistantLogin;// 助手登陆
    protected TextView tvJobLogin;// 工号登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        initview();
        // The listener must be attached before initData, because initData checks rb_1 and relies
        // on this listener to show the first fragment.
        initListener();
        initData();
        checkVerson();
        // Resets the main page data held by QuanZiDao to null each time this screen is created.
        QuanZiDao.setMainPageDataBean(null);
    }

    private void initview() {
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        tvAssistantLogin = (TextView) findViewById(R.id.tv_assistantLogin);
        tvAssistantLogin.setOnClickListener(this);
        tvJobLogin = (TextView) findViewById(R.id.tv_jobLogin);
        tvJobLogin.setOnClickListener(this);

        tvAssistantLogin.setText("助手登录");
        tvAssistantLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvAssistantLogin.setTextColor(getResources().getColor(R.color.theme));

        tvJobLogin.setText("工号登录");
        tvJobLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvJobLogin.setTextColor(getResources().getColor(R.color.theme));
    }

    private void initListener() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_1:
                    selectedindex = R.id.rb_1;
                    switchFragment(menuFragments[0]);
                    break;
                case R.id.rb_2:
                    selectedindex = R.id.rb_2;
                    switchFragment(menuFragments[1]);
                    break;
                case R.id.rb_3:
                    selectedindex = R.id.rb_3;
                    switchFragment(menuFragments[2]);
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_assistantLogin) {
            // Assistant login opens on top, so Back returns here. Job-number login finishes this
            // screen, and LoginJobActivity's back button starts LoginActivity again.
            startActivity(new Intent(this, LoginAssistantActivity.class));
        } else if (v.getId() == R.id.tv_jobLogin) {
            startActivity(new Intent(this, LoginJobActivity.class));
            finish();
        }
    }

    private void initData() {
        String phoneNum = "";
        if (getIntent().hasExtra("login_phone")) {
            phoneNum = getIntent().getStringExtra("login_phone");
        }

        menuFragments[0] = new LoginPhoneFragment();
        menuFragments[1] = new LoginMessageFragment();
        menuFragments[2] = new LoginIxdavexFragment();
        // One Bundle instance is shared by all three fragments. type 1 marks this screen, while
        // LoginAssistantActivity passes 2, and a blank phone extra is not forwarded.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        if (StringUtils.isNotBlank(phoneNum)) {
            bundle.putString("login_phone", phoneNum);
        }
        menuFragments[0].setArguments(bundle);
        menuFragments[1].setArguments(bundle);
        menuFragments[2].setArguments(bundle);

        // Checking rb_1 fires the change listener, which shows menuFragments[0].
        rg_main.check(R.id.rb_1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the phone and message fragments; when the third fragment
        // is current, nothing is forwarded.
        if (curFragment instanceof LoginPhoneFragment) {
            ((LoginPhoneFragment) curFragment).onActivityResult(requestCode, resultCode,
                    data);
        } else if (curFragment instanceof LoginMessageFragment) {
            ((LoginMessageFragment) curFragment).onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    /**
     * 切换Fragment
     * 
     * @param fragment
     */
    public void switchFragment(Fragment fragment) {
        if (curFragment == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each fragment is added to fl_main_content once and afterwards only shown or hidden, so
        // it keeps its views and typed input across switches; reselecting the shown fragment
        // returns early.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);// content是你要替换的内容
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        // commitAllowingStateLoss does not throw if the activity state was already saved, and
        // executePendingTransactions runs the transaction now, so isAdded() is accurate on the
        // next switch.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private UpdataDialog dialog;
    private MustUpdataDialog mustUpdataDialog;
    String packageName;
    int versionCode;

    /**
     * 检测版本
     */
    public void checkVerson() {
        int versionCode = TDevice.getVersionCode();
        this.versionCode = versionCode;
        String packageName = AppConstants.PACKAGE_NAME;
        this.packageName = packageName;
        // Network errors and failure messages have empty handlers, so a failed check shows nothing
        // and login goes on as usual.
        SettingTask.getAppVersion(packageName, versionCode,
                new ApiCallBack2<AppVersionBean>(this) {

                    @Override
                    public void onMsgSuccess(AppVersionBean msg) {
                        super.onMsgSuccess(msg);
                        updateDialog(msg);
                    }

                    @Override
                    public void onError2(MyException e) {
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                    }
                });
    }

    /**
     * 版本更新提示框
     * 
     * @param param
     */
    private void updateDialog(final AppVersionBean param) {
        if (param == null) {
            return;
        }
        // The update is offered only when build is present and its number exceeds the installed
        // code, parsed with StringUtils.toInt with 0 as the default. For example, installed 12
        // with build "15" shows a dialog, while build "12" does not.
        if ((param.getBuild() != null) && versionCode < StringUtils.toInt(
                param.getBuild(), 0)) {
            if (param.isMust_update()) {
                // For a mandatory update, the confirm button only opens the download link and
                // never dismisses the dialog, and no cancel listener is given.
                mustUpdataDialog = new MustUpdataDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        downloadUrl(param.getUrl());
                    }
                });
                mustUpdataDialog.buildDialog("", param.getVersion(), param.getMemo());
            } else {
                // Optional update: confirm opens the link and then dismisses, and the second
                // button only dismisses.
                dialog = new UpdataDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        downloadUrl(param.getUrl());
                        dialog.dismissMydialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismissMydialog();
                    }
                });
                dialog.buildDialog("", param.getVersion(), param.getMemo());
            }
        }

    }

    /**
     * 下载地址
     * 
     * @param url
     */
    private void downloadUrl(String url) {
        // An ACTION_VIEW Intent lets the system choose an app, such as a browser, to open the
        // link.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
