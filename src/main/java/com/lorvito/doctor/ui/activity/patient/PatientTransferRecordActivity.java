/*
 * Shows the doctor's transfer records ("我的转诊") in a single fragment. initView builds a
 * ZhuanzhenRecordFragment carrying the intent's patientID and a fixed status filter, and
 * switchFragment puts it into the frame container. switchFragment shows an already-added fragment
 * or adds a new one, hides the previous fragment and commits.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.ZhuanzhenRecordFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class PatientTransferRecordActivity extends BaseTitleActivity{
    /**
     * The fragment currently shown, used by switchFragment to hide it and to skip repeat switches.
     */
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTopTxt("我的转诊");
    }

    @Override
    public void initView() {
        super.initView();
        ZhuanzhenRecordFragment zhuanzhenRecordFragment = new ZhuanzhenRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("patientID", getIntent().getStringExtra("patientID"));
        // The status filter is passed as one comma-separated string, "0,1,3".
        bundle.putSerializable("status", "0,1,3");
        zhuanzhenRecordFragment.setArguments(bundle);
        switchFragment(zhuanzhenRecordFragment);
    }

    public void switchFragment(Fragment to) {
        // Switching to the fragment already shown does nothing.
        if (curFragment == to) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to.isAdded()) transaction.show(to);
        else transaction.add(R.id.activity_framelayout, to);
        if (curFragment != null) transaction.hide(curFragment);
        curFragment = to;
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }
}
