/*
 * Assistant login: the same three login fragments as LoginActivity, switched by a RadioGroup, but
 * each gets type 2 in its arguments. Views, listeners and data are set up in the initView,
 * initListener and initData overrides of BaseTitleActivity. initData ends by checking rb_1, which
 * shows the first fragment through the change listener once initListener has attached it. The
 * title bar's back button opens LoginActivity and closes this screen.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.login.LoginIxdavexFragment;
import com.lorvito.doctor.ui.fragment.login.LoginMessageFragment;
import com.lorvito.doctor.ui.fragment.login.LoginPhoneFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 助手登录
 * 
 * 
 */
public class LoginAssistantActivity extends BaseTitleActivity {
    /**
     * Slots 0 to 2 match radio buttons rb_1 to rb_3.
     */
    private Fragment[] menuFragments = new Fragment[3];
    private Fragment curFragment;
    private int selectedindex;
    private RadioGroup rg_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login_assistant);
    }

    @Override
    public void initView() {
        super.initView();
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens LoginActivity as a new screen rather than only finishing, then closes this
                // one.
                startActivity(new Intent(LoginAssistantActivity.this, LoginActivity.class));
                LoginAssistantActivity.this.finish();
            }
        });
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
    public void initData() {
        super.initData();
        setTopTxt("助手登录");
        menuFragments[0] = new LoginPhoneFragment();
        menuFragments[1] = new LoginMessageFragment();
        menuFragments[2] = new LoginIxdavexFragment();
        Bundle bundle = new Bundle();
        // type 2 tells assistant login apart from LoginActivity's type 1. One Bundle is shared by
        // all three fragments, and no phone number is passed.
        bundle.putInt("type", 2);
        menuFragments[0].setArguments(bundle);
        menuFragments[1].setArguments(bundle);
        menuFragments[2].setArguments(bundle);

        // Fires the change listener, which shows menuFragments[0].
        rg_main.check(R.id.rb_1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry ChooseCountryActivity's result code reach a
        // fragment, and only when the phone or message fragment is current.
        if (requestCode == 1 && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY) {
            if (curFragment instanceof LoginPhoneFragment) {
                ((LoginPhoneFragment) curFragment).onActivityResult(requestCode,
                        resultCode, data);
            } else if (curFragment instanceof LoginMessageFragment) {
                ((LoginMessageFragment) curFragment).onActivityResult(requestCode,
                        resultCode, data);
            }
        }
    }

    /**
     * 切换Fragment
     * 
     * @param fragment
     */
    public void switchFragment(Fragment fragment) {
        // Same show/hide switching as LoginActivity: each fragment is added once to
        // fl_main_content and then only shown or hidden. The transaction runs at once, so
        // isAdded() is current on the next call.
        if (curFragment == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);// content是你要替换的内容
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }
}
