/*
 * Hosts four prescription-writing tabs, each a fragment shown one at a time in R.id.framelayout
 * under a radio group. initData reuses or creates the four fragments, hands intent extras down as
 * their arguments, then disables tabs and checks a starting tab according to the user's role and
 * rights from RightUtil. Checking a radio button fires the listener from initListener, which calls
 * switchFragment to add or show the chosen fragment and hide the others, so that listener must be
 * installed before initData checks a tab. curFragment records the visible fragment so choosing it
 * again does nothing.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.ui.fragment.kaichufang.KaiJianyanFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.KaiYaopinFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.KaiYingyangFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.KaiZhongyaoFragment;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class KaiChufangActivity extends BaseTitleActivity {


    protected RadioGroup radioGroup;
    protected RadioButton rb1;
    protected RadioButton rb2;
    protected RadioButton rb3;
    protected RadioButton rb4;
    /**
     * Null until the first switch, so the first call to switchFragment always runs.
     */
    private Fragment curFragment;
    /**
     * Index order matches rb_1 to rb_4 in the listener.
     */
    private Fragment[] menuFragments = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang);
        setTopTxt("开处方");
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = findViewById(R.id.rg_menu);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rb3 = findViewById(R.id.rb_3);
        rb4 = findViewById(R.id.rb_4);
    }

    @Override
    public void initListener() {
        super.initListener();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        super.initData();
        // The fragments and their arguments must exist before any radioGroup.check below. That
        // call adds the fragment at once, and a null entry would fail in switchFragment.
        // Fragments restored by the fragment manager are reused, keeping their arguments and input.
        menuFragments[0] = getSupportFragmentManager().findFragmentByTag(KaiYaopinFragment.class.getName());
        if (menuFragments[0] == null) menuFragments[0] = new KaiYaopinFragment();
        menuFragments[1] = getSupportFragmentManager().findFragmentByTag(KaiYingyangFragment.class.getName());
        if (menuFragments[1] == null) menuFragments[1] = new KaiYingyangFragment();
        menuFragments[2] = getSupportFragmentManager().findFragmentByTag(KaiJianyanFragment.class.getName());
        if (menuFragments[2] == null) menuFragments[2] = new KaiJianyanFragment();
        menuFragments[3] = getSupportFragmentManager().findFragmentByTag(KaiZhongyaoFragment.class.getName());
        if (menuFragments[3] == null) menuFragments[3] = new KaiZhongyaoFragment();

        // bundle3 is shared by the third and fourth fragments, while re-prescription and
        // added-drug extras go only to the first.
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();
        if (getIntent().hasExtra("patientDetail")) {
            PatientDetail patientDetail = (PatientDetail) getIntent().getSerializableExtra("patientDetail");
            bundle1.putSerializable("patientDetail", patientDetail);
            bundle2.putSerializable("patientDetail", patientDetail);
            bundle3.putSerializable("patientDetail", patientDetail);
        }

        // Presence is checked on "represcription" alone; "represcription_id" is copied whatever it
        // holds, null included.
        if(getIntent().hasExtra("represcription")){
            bundle1.putString("represcription_id",getIntent().getStringExtra("represcription_id"));
            bundle1.putSerializable("represcription",getIntent().getSerializableExtra("represcription"));
        }

        if(getIntent().hasExtra("add_drug_list")){
            bundle1.putString("add_drug_list",getIntent().getStringExtra("add_drug_list"));
        }

        // Fragments already added after a restore keep their existing arguments; only fresh ones
        // receive the new bundles.
        if (!menuFragments[0].isAdded()) menuFragments[0].setArguments(bundle1);
        if (!menuFragments[1].isAdded()) menuFragments[1].setArguments(bundle2);
        if (!menuFragments[2].isAdded()) menuFragments[2].setArguments(bundle3);
        if (!menuFragments[3].isAdded()) menuFragments[3].setArguments(bundle3);


        // For an assistant, each tab lacking its right is disabled and the first permitted tab in
        // order 1 to 4 is checked; with no rights at all nothing is checked and no fragment
        // appears.
        if (RightUtil.isAssistant()) {
            if(!RightUtil.hasRightNoToast(RightUtil.right_chufang_kai)){
                rb1.setEnabled(false);
            }
            if(!RightUtil.hasRightNoToast(RightUtil.right_yingyang_kai)){
                rb2.setEnabled(false);
            }
            if(!RightUtil.hasRightNoToast(RightUtil.right_jianyan_kai)){
                rb3.setEnabled(false);
            }
            if(!RightUtil.hasRightNoToast(RightUtil.right_zhongyao_kai)){
                rb4.setEnabled(false);
            }

            if(RightUtil.hasRightNoToast(RightUtil.right_chufang_kai)){
                radioGroup.check(R.id.rb_1);
            }else if(RightUtil.hasRightNoToast(RightUtil.right_yingyang_kai)){
                radioGroup.check(R.id.rb_2);
            }else if(RightUtil.hasRightNoToast(RightUtil.right_jianyan_kai)){
                radioGroup.check(R.id.rb_3);
            }else if(RightUtil.hasRightNoToast(RightUtil.right_zhongyao_kai)){
                radioGroup.check(R.id.rb_4);
            }


        } else if (RightUtil.isDoctor()){
            radioGroup.check(R.id.rb_1);
        }else if (RightUtil.isCTMDoctor()){
            radioGroup.check(R.id.rb_4);
        } else {
            // Users who are neither assistant, doctor nor CTM doctor keep only the second tab
            // enabled and start on it.
            rb1.setEnabled(false);
            rb3.setEnabled(false);
            rb4.setEnabled(false);
            radioGroup.check(R.id.rb_2);
        }

    }

    /**
     * f must be non-null; reselecting the current fragment returns early. Adding under the class
     * name as tag is what lets initData find the same fragment again through findFragmentByTag
     * after recreation, and every other added fragment is hidden in the same transaction.
     * commitAllowingStateLoss lets the switch commit even after state is saved, at the cost that
     * such a change may be missing after a restore.
     */
    public void switchFragment(Fragment f) {
        if (curFragment == f) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (f.isAdded()) {
            fragmentTransaction.show(f);
        } else {
            fragmentTransaction.add(R.id.framelayout, f, f.getClass().getName());
        }
        for (Fragment m : menuFragments) {
            if (m != null && m != f && m.isAdded()) {
                fragmentTransaction.hide(m);
            }
        }
        curFragment = f;
        fragmentTransaction.commitAllowingStateLoss();
    }
}
