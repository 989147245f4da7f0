/*
 * Hosts five tabs of commonly used drugs in one container and swaps fragments when a bottom radio
 * button is checked. A "+" title action opens a screen for adding an item to the current tab.
 * selectedIndex (1 to 5) links the two: the radio listener writes it and the "+" handler reads it.
 * initData builds the fragments and then checks a starting button according to the doctor type.
 * That check only shows a fragment if initListener has already registered the radio listener, so
 * initListener has to run before initData.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.drugbox.ChufangyaoFragment;
import com.lorvito.doctor.ui.fragment.drugbox.DrugGroupFragemnt;
import com.lorvito.doctor.ui.fragment.drugbox.TCMDrugGroupFragemnt;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;

public class CommonDrugActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 当前显示的下标,默认为1
     */
    private int selectedIndex = 1;

    /**
     * 底部menu的Fragment
     */
    private Fragment[] menuFragments = new Fragment[5];

    /**
     * 当前显示的界面
     */
    private Fragment curFragment;

    protected RadioGroup radioGroup;
    protected RadioButton rb1;
    protected RadioButton rb2;
    protected RadioButton rb3;
    protected RadioButton rb4;
    protected RadioButton rb5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_box);
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg_menu);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
    }

    @Override
    public void initListener() {
        setRightTxt("+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when RightUtil.Authority returns false.
                if (RightUtil.Authority(CommonDrugActivity.this)) {
                    // The type extra does not follow the tab number. Tab 1 sends 1, tab 2 sends 4
                    // and tab 3 sends 3. Tabs 4 and 5 open their own creation screens instead of
                    // the drug library.
                    if (selectedIndex == 1) {
                        startActivity(new Intent(CommonDrugActivity.this, DrugLiberaryActivity.class).putExtra("type", 1));
                    } else if (selectedIndex == 2) {
                        startActivity(new Intent(CommonDrugActivity.this, DrugLiberaryActivity.class).putExtra("type", 4));
                    } else if (selectedIndex == 3) {
                        startActivity(new Intent(CommonDrugActivity.this, DrugLiberaryActivity.class).putExtra("type", 3));
                    } else if (selectedIndex == 4) {
                        startActivity(new Intent(CommonDrugActivity.this, NewZuhefangActivity.class));
                    } else if (selectedIndex == 5) {
                        startActivity(new Intent(CommonDrugActivity.this, NewCTMZuhefangActivity.class));
                    }
                }

            }
        });
        setRightTextSize(20);
        getRightText().setPadding(20, 0, 20, 0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id sets selectedIndex to its tab number and shows
                // menuFragments[selectedIndex - 1]. For example, rb_3 gives index 3 and array slot
                // 2.
                switch (checkedId) {
                    case R.id.rb_1:
                        selectedIndex = 1;
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        selectedIndex = 2;
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        selectedIndex = 3;
                        switchFragment(menuFragments[2]);
                        break;
                    case R.id.rb_4:
                        selectedIndex = 4;
                        switchFragment(menuFragments[3]);
                        break;
                    case R.id.rb_5:
                        selectedIndex = 5;
                        switchFragment(menuFragments[4]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        setTopTxt("常用药");
        /**添加底部menu **/
        menuFragments[0] = ChufangyaoFragment.newInstance("1");
        menuFragments[1] = ChufangyaoFragment.newInstance("3");
        menuFragments[2] = ChufangyaoFragment.newInstance("2");
        menuFragments[3] = DrugGroupFragemnt.newInstance("");
        menuFragments[4] = new TCMDrugGroupFragemnt();
        // Doctor types "1", "3" and "4" start on tab 1. Type "2" starts on tab 3 and hides tabs 1,
        // 2 and 5. Any other value checks nothing, so no fragment is shown until the user picks a
        // tab.
        if ("1".equals(UserDao.getDoctor_type()) || "3".equals(UserDao.getDoctor_type())) {
            radioGroup.check(R.id.rb_1);
        } else if ("2".equals(UserDao.getDoctor_type())) {
            radioGroup.check(R.id.rb_3);
            rb1.setVisibility(View.GONE);
            rb2.setVisibility(View.GONE);
            rb5.setVisibility(View.GONE);
        } else if ("4".equals(UserDao.getDoctor_type())) {
            radioGroup.check(R.id.rb_1);
        }
    }


    /**
     * 用于切换底部menu对应的Fragment
     */
    public void switchFragment(Fragment fragment) {
        // Picking the tab that is already shown does nothing and starts no transaction.
        if (curFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added once and from then on only shown or hidden, so its view and state
        // survive tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.framelayout, fragment);
        }

        // curFragment is null only on the first switch, when there is nothing to hide.
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        // This commit does not throw if the activity state has already been saved, but the change
        // can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
