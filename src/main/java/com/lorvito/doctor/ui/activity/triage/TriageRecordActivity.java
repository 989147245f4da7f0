/*
 * Shows two record lists, consultation and transfer, in one container and switches between them
 * from a two-button radio group. The fragments are shown and hidden, never replaced, so each keeps
 * its state while the other is visible. initData reuses any fragment the FragmentManager already
 * holds under its class-name tag, else it creates a new one, and then picks the starting tab.
 * switchFragment is the only place that adds fragments, and it tags them with that same class
 * name. initView must run before initData, which reads the radio views.
 */
package com.lorvito.doctor.ui.activity.triage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.ConsultationRecordFragment;
import com.lorvito.doctor.ui.fragment.triage.ZhuanzhenRecordFragment;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 分诊记录
 */
public class TriageRecordActivity extends BaseTitleActivity {
    protected RadioGroup rgMenu;
    protected RadioButton rbConsultation;
    protected RadioButton rbTransfer;

    /**
     * Index 0 is the consultation list and index 1 the transfer list, matching rb_1 and rb_2 in
     * the listener.
     */
    private Fragment[] menuFragments = new Fragment[2];
    /**
     * Null until the first switchFragment call, so the first switch always runs a transaction.
     */
    private Fragment curFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triagerecord);
        setTopTxt("分诊记录");
    }

    @Override
    public void initView() {
        super.initView();
        rgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        rbConsultation = (RadioButton) findViewById(R.id.rb_1);
        rbTransfer = (RadioButton) findViewById(R.id.rb_2);
    }

    @Override
    public void initListener() {
        super.initListener();
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
        super.initData();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup finds a fragment that the system restored after recreation, which avoids
        // adding a second copy on top of it.
        Fragment restoredConsultation = fragmentManager.findFragmentByTag(ConsultationRecordFragment.class.getName());
        menuFragments[0] = restoredConsultation != null ? restoredConsultation : new ConsultationRecordFragment();

        Fragment restoredTransfer = fragmentManager.findFragmentByTag(ZhuanzhenRecordFragment.class.getName());
        if (restoredTransfer != null) {
            menuFragments[1] = restoredTransfer;
        } else {
            ZhuanzhenRecordFragment transferFragment= new ZhuanzhenRecordFragment();
            Bundle args=new Bundle();
            // The transfer list gets a fixed "status" argument, and only when it is newly created;
            // a restored fragment keeps its own arguments.
            args.putSerializable("status","1,3");
            transferFragment.setArguments(args);
            menuFragments[1] = transferFragment;
        }

        // An assistant sees each tab enabled only if they hold that tab's right. With neither
        // right, both tabs stay disabled and no fragment is shown.
        if(RightUtil.isAssistant()){
            rbConsultation.setEnabled(false);
            rbTransfer.setEnabled(false);
            if(RightUtil.hasRightNoToast(RightUtil.right_triage_consultation_record)){
                rbConsultation.setEnabled(true);
            }
            if(RightUtil.hasRightNoToast(RightUtil.right_triage_transfer_record)){
                rbTransfer.setEnabled(true);
            }
            //选择可访问的第一个菜单
            if(RightUtil.hasRightNoToast(RightUtil.right_triage_consultation_record)){
                // If the listener is already registered, check() fires it and the switchFragment
                // call below returns early. The direct call covers the case where the button was
                // already checked and no change event fires.
                rgMenu.check(R.id.rb_1);
                switchFragment(menuFragments[0]);
            }else if(RightUtil.hasRightNoToast(RightUtil.right_triage_transfer_record)){
                rgMenu.check(R.id.rb_2);
                switchFragment(menuFragments[1]);
            }
        }else {
            rgMenu.check(R.id.rb_1);
            switchFragment(menuFragments[0]);
        }
    }

    public void switchFragment(Fragment fragmentB) {
        // Skips a redundant transaction when the same fragment is requested twice, as happens when
        // check() and a direct call both switch.
        if (curFragment == fragmentB) return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        if (fragmentB.isAdded()) {
            ft.show(fragmentB);
        } else {
            // The class-name tag is what initData looks up after recreation, so the two must stay
            // in step.
            ft.add(R.id.triagerecord_framelayout, fragmentB, fragmentB.getClass().getName());
        }
        // Hides every other added fragment, so only fragmentB is visible afterwards.
        for (Fragment fragment : menuFragments) {
            if (fragment != null && fragment != fragmentB && fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        curFragment = fragmentB;

        // Commits even after state has been saved, where commit() would throw; a change made then
        // may not survive recreation.
        ft.commitAllowingStateLoss();
    }
}
