/*
 * Shows a patient's record lists as four tabs that swap fragments inside one container. initData
 * builds one fragment per tab, each with arguments taken from the launching Intent, and stores
 * them in menuFragments. It then picks which tabs are enabled and which is checked, based on the
 * user's assistant rights or doctor type. Checking a RadioButton fires the listener set in
 * initListener, which passes the matching fragment to switchFragment. switchFragment adds or shows
 * that fragment and hides the previous one, tracking it in curFragment.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.PrescriptionRecordFragment;
import com.lorvito.doctor.ui.fragment.patient.CheckRecordFragment;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;

public class PrescriptionRecordActivity extends BaseTitleActivity {

    /**
     * Fragment now visible, or null before the first switch; switchFragment uses it to skip repeat
     * requests and to know what to hide.
     */
    private Fragment curFragment;
    /**
     * Slots 0 to 3 match rb_1 to rb_4; initData fills every slot before any tab is checked.
     */
    private Fragment[] menuFragments = new Fragment[4];
    protected RadioGroup rg_tabs;
    protected RadioButton rb_1, rb_2, rb_3, rb_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_record);
        setTopTxt("处方记录");
    }

    @Override
    public void initView() {
        rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
    }

    @Override
    public void initListener() {
        rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup.check() reaches this listener only once it is registered, and
                // checking the button that is already checked does not fire it again.
                switch (checkedId) {
                    case R.id.rb_1:
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        switchFragment(menuFragments[2]);
                        break;
                    case R.id.rb_4:
                        switchFragment(menuFragments[3]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to 2 when the extra is absent; only pageType 1 adds patient ids to the fragment
        // arguments below.
        int pageType = getIntent().getIntExtra("pageType", 2);
        PrescriptionRecordFragment fragment1 = new PrescriptionRecordFragment();
        PrescriptionRecordFragment fragment2 = new PrescriptionRecordFragment();
        CheckRecordFragment fragment3 = new CheckRecordFragment();
        PrescriptionRecordFragment fragment4 = new PrescriptionRecordFragment();

        // Prescription tabs differ only by dataType (1, 2 and 4 for tabs 1, 2 and 4); the
        // CheckRecordFragment tab gets no dataType.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("pageType", pageType);
        bundle1.putInt("dataType", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("pageType", pageType);
        bundle2.putInt("dataType", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("pageType", pageType);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("pageType", pageType);
        bundle4.putInt("dataType", 4);
        // Tabs 1, 2 and 4 receive yfzPatientId, while the check-record tab receives patientId
        // instead.
        if (pageType == 1) {
            String patientId = getIntent().getStringExtra("patientId");
            String yfzPatientId = getIntent().getStringExtra("yfzPatientId");
            bundle1.putString("yfzPatientId", yfzPatientId);
            bundle2.putString("yfzPatientId", yfzPatientId);
            bundle3.putString("patientId", patientId);
            bundle4.putString("yfzPatientId", yfzPatientId);
        }
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        fragment3.setArguments(bundle3);
        fragment4.setArguments(bundle4);
        menuFragments[0] = fragment1;
        menuFragments[1] = fragment2;
        menuFragments[2] = fragment3;
        menuFragments[3] = fragment4;
        // Assistants start with every tab disabled, and each tab is re-enabled only if the
        // matching right is held.
        if (RightUtil.isAssistant()) {
            rb_1.setEnabled(false);
            rb_2.setEnabled(false);
            rb_3.setEnabled(false);
            rb_4.setEnabled(false);
            if (RightUtil.hasRightNoToast(RightUtil.right_chufang_record)) {
                rb_1.setEnabled(true);
            }
            if (RightUtil.hasRightNoToast(RightUtil.right_yingyang_record)) {
                rb_2.setEnabled(true);
            }
            if (RightUtil.hasRightNoToast(RightUtil.right_jianyan_record)) {
                rb_3.setEnabled(true);
            }
            if (RightUtil.hasRightNoToast(RightUtil.right_zhongyao_record)) {
                rb_4.setEnabled(true);
            }
            // Checks the first permitted tab in the order rb_1, rb_2, rb_3, rb_4. For example, an
            // assistant holding only the jianyan and zhongyao rights gets rb_3 and rb_4 enabled
            // and rb_3 opened. With no rights, nothing is checked and no fragment is shown unless
            // openPage is given.
            if (RightUtil.hasRightNoToast(RightUtil.right_chufang_record)) {
                rb_1.setEnabled(true);
                rg_tabs.check(R.id.rb_1);
            } else if (RightUtil.hasRightNoToast(RightUtil.right_yingyang_record)) {
                rb_2.setEnabled(true);
                rg_tabs.check(R.id.rb_2);
            } else if (RightUtil.hasRightNoToast(RightUtil.right_jianyan_record)) {
                rb_3.setEnabled(true);
                rg_tabs.check(R.id.rb_3);
            } else if (RightUtil.hasRightNoToast(RightUtil.right_zhongyao_record)) {
                rb_4.setEnabled(true);
                rg_tabs.check(R.id.rb_4);
            }
        } else if ("1".equals(UserDao.getDoctor_type())) {
            rg_tabs.check(R.id.rb_1);
        } else if ("4".equals(UserDao.getDoctor_type())) {
            rg_tabs.check(R.id.rb_1);
        } else {
            rb_1.setEnabled(false);
            rb_3.setEnabled(false);
            rb_4.setEnabled(false);
            rg_tabs.check(R.id.rb_2);
        }
        // Runs after the role-based choice and replaces it: openPage 0 to 3 checks rb_1 to rb_4,
        // and any other value keeps the earlier choice.
        if (getIntent().hasExtra("openPage")) {
            int openPage = getIntent().getIntExtra("openPage", 0);
            if (openPage == 0) {
                rg_tabs.check(R.id.rb_1);
            } else if (1 == openPage) {
                rg_tabs.check(R.id.rb_2);
            } else if (2 == openPage) {
                rg_tabs.check(R.id.rb_3);
            } else if (3 == openPage) {
                rg_tabs.check(R.id.rb_4);
            }
        }
    }

    /**
     * Each fragment is added to fl_content on first use and only shown or hidden after that, so a
     * tab keeps its state when the user leaves it and comes back.
     */
    public void switchFragment(Fragment fragment) {
        if (curFragment == fragment) {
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
        // Does not throw if the activity state was already saved, but then the change may be lost
        // when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
