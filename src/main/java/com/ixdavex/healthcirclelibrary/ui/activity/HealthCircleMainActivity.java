/*
 * Hosts three tab fragments under a title bar and swaps them as the RadioGroup selection changes,
 * keeping one visible in fl_main_content and hiding the rest rather than destroying them. initData
 * builds the fragments and checks the first button. The change listener then sets the title, shows
 * the search icon only on the first tab and calls switchFragment. onNewIntent removes all three
 * fragments, builds fresh ones and shows the first again. The title's right icon opens the search
 * activity.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.ui.fragment.HealthCircleCircleFragment;
import com.ixdavex.healthcirclelibrary.ui.fragment.HealthCircleIndexFragment;
import com.ixdavex.healthcirclelibrary.ui.fragment.HealthCircleUserFragment;

public class HealthCircleMainActivity extends BaseTitleActivity {

    private RadioGroup rg_main;
    /**
     * The fragment now shown. It is null until the first switch, and again right after onNewIntent
     * removes the old fragments.
     */
    private Fragment curFragment;

    /**
     * Slot i holds the fragment for button rb_(i+1), and onCheckedChanged indexes the array in
     * that order.
     */
    private Fragment[] menuFragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcircle_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < menuFragments.length; i++) {
            ft.remove(menuFragments[i]);
        }
        ft.commitAllowingStateLoss();
        curFragment = null;
        // Calls the base version directly, so this class's initData, which would also build
        // fragments and check rb_1, does not run here.
        super.initData();
        // 重新实例化fragment
        menuFragments[0] = new HealthCircleIndexFragment();
        menuFragments[1] = new HealthCircleCircleFragment();
        menuFragments[2] = new HealthCircleUserFragment();
        // curFragment was cleared above, so this call only adds the new index fragment.
        switchFragment(menuFragments[0]);
        // If rb_1 is already checked, this call fires no listener, which is why the index fragment
        // is switched in explicitly above.
        rg_main.check(R.id.rb_1);
    }

    @Override
    public void initView() {
        super.initView();
        rg_main = findViewById(R.id.rg_main);
    }

    @Override
    public void initListener() {
        super.initListener();
        this.setRightImg(R.drawable.icon_search_black2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthCircleMainActivity.this, HealthCircleMainSearchActivity.class));
            }
        });
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    setTopTxt("健康圈广场");
                    getRightImg().setVisibility(View.VISIBLE);
                    switchFragment(menuFragments[0]);
                } else if (checkedId == R.id.rb_2) {
                    setTopTxt("健康圈");
                    getRightImg().setVisibility(View.GONE);
                    switchFragment(menuFragments[1]);
                } else if (checkedId == R.id.rb_3) {
                    setTopTxt("我的");
                    getRightImg().setVisibility(View.GONE);
                    switchFragment(menuFragments[2]);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        //初始化Fragment
        menuFragments[0] = new HealthCircleIndexFragment();
        menuFragments[1] = new HealthCircleCircleFragment();
        menuFragments[2] = new HealthCircleUserFragment();

        // The first display is driven by the change listener, which fires only if this check
        // changes the checked button.
        rg_main.check(R.id.rb_1);
    }

    /**
     * 切换Fragment,避免重复加载Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Tapping the visible tab again ends here without a transaction.
        if (curFragment == targetFragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment is added only the first time it is shown; after that it is only shown or
        // hidden, so its view and state survive tab changes.
        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            ft.add(R.id.fl_main_content, targetFragment);
        }

        if (curFragment != null) {
            ft.hide(curFragment);
        }
        curFragment = targetFragment;
        ft.commitAllowingStateLoss();
        // Runs the commit now, so isAdded() is already true on the next switch and the same
        // fragment is not added twice.
        fm.executePendingTransactions();
    }

}
