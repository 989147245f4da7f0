/*
 * Shows a single renewal-prescription list. The layout and tab-switching scheme are the same as
 * the four-tab record screen, but the tab bar is hidden. initData puts one
 * PrescriptionRecordFragment (dataType 3) in slot 0 and then checks a tab based on rights, doctor
 * type or the openPage extra. The check fires the listener, which calls switchFragment to show the
 * fragment in fl_content.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.PrescriptionRecordFragment;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;

public class PrescriptionXuRecordActivity extends BaseTitleActivity {

    private Fragment curFragment;
    /**
     * Only slot 0 is filled in initData; slot 1 stays null, so checking rb_2 shows nothing.
     */
    private Fragment[] menuFragments = new Fragment[2];
    protected RadioGroup rg_tabs;
    protected RadioButton rb_1, rb_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_record);
        setTopTxt("续方记录");
    }

    @Override
    public void initView() {
        rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        // The user cannot pick a tab because the whole group is hidden. The programmatic check()
        // calls in initData alone decide what is shown.
        findViewById(R.id.rb_3).setVisibility(View.GONE);
        findViewById(R.id.rb_4).setVisibility(View.GONE);
        rb_1.setText("西药续方");
        rb_2.setText("中药续方");
        rg_tabs.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        switchFragment(menuFragments[1]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        int pageType = getIntent().getIntExtra("pageType", 2);
        PrescriptionRecordFragment fragment1 = new PrescriptionRecordFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("pageType", pageType);
        // dataType 3 marks the renewal list, unlike the 1, 2 and 4 used by the four-tab record
        // screen.
        bundle1.putInt("dataType", 3);
        if (pageType == 1) {
            String yfzPatientId = getIntent().getStringExtra("yfzPatientId");
            bundle1.putString("yfzPatientId", yfzPatientId);
        }
        fragment1.setArguments(bundle1);
        menuFragments[0] = fragment1;
        // An assistant gets rb_1 if they hold the chufang right, otherwise rb_2 if they hold the
        // yingyang right. rb_2's slot is empty, so the second case leaves the screen without a
        // fragment.
        if (RightUtil.isAssistant()) {
            rb_1.setEnabled(false);
            rb_2.setEnabled(false);
            if (RightUtil.hasRightNoToast(RightUtil.right_chufang_record)) {
                rb_1.setEnabled(true);
            }
            if (RightUtil.hasRightNoToast(RightUtil.right_yingyang_record)) {
                rb_2.setEnabled(true);
            }
            if (RightUtil.hasRightNoToast(RightUtil.right_chufang_record)) {
                rb_1.setEnabled(true);
                rg_tabs.check(R.id.rb_1);
            } else if (RightUtil.hasRightNoToast(RightUtil.right_yingyang_record)) {
                rb_2.setEnabled(true);
                rg_tabs.check(R.id.rb_2);
            }
        } else if ("1".equals(UserDao.getDoctor_type())) {
            rb_2.setEnabled(false);
            rg_tabs.check(R.id.rb_1);
        } else if ("4".equals(UserDao.getDoctor_type())) {
            rg_tabs.check(R.id.rb_1);
        }
        // openPage 0 checks rb_1 and 1 checks rb_2; any other value keeps the choice made above.
        if (getIntent().hasExtra("openPage")) {
            int openPage = getIntent().getIntExtra("openPage", 0);
            if (openPage == 0) {
                rg_tabs.check(R.id.rb_1);
            } else if (1 == openPage) {
                rg_tabs.check(R.id.rb_2);
            }
        }
    }

    public void switchFragment(Fragment fragment) {
        // The null check lets a tab whose slot holds no fragment return without starting a
        // transaction.
        if (fragment == null || curFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        transaction.commitAllowingStateLoss();
    }
}
