/*
 * Puts ConsultationRecordFragment in as the whole content of a titled screen: onCreate sets the
 * single-frame layout and the title, and initView adds the fragment into activity_framelayout.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.ConsultationRecordFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 会诊记录: hosts the consultation record list, opened from the consultation room's title button.
 */
public class ConsultationRecordActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTopTxt("会诊记录");
    }

    @Override
    public void initView() {
        super.initView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_framelayout, new ConsultationRecordFragment());
        // Commits even when the activity's state has already been saved, instead of throwing; in
        // that case the add is not kept on restore.
        transaction.commitAllowingStateLoss();
    }
}
