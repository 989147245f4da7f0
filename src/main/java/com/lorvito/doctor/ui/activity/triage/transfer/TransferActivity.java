/*
 * Shows the user's transfer records in a single fragment and offers a title button that starts a
 * new transfer. initView builds a ZhuanzhenRecordFragment with a "status" argument of "0,1,3" and
 * displays it through switchFragment, which adds, shows or hides fragments inside
 * activity_framelayout.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.ZhuanzhenRecordFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class TransferActivity extends BaseTitleActivity {

    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        setTopTxt("我的转诊");
        setRightTxt("新增转诊", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing isNew as true makes the chooser open NewTransferActivity instead of
                // returning a result.
                startActivity(new Intent(TransferActivity.this, NewTransferChoosePatientActivity.class).putExtra("isNew", true));
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        ZhuanzhenRecordFragment f = new ZhuanzhenRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", "0,1,3");
        f.setArguments(bundle);

        switchFragment(f);

    }


    public void switchFragment(Fragment targetFragment) {
        // Selecting the fragment that is already current does nothing, so it is never added twice.
        if (curFragment == targetFragment) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.activity_framelayout, targetFragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = targetFragment;
        // This commits even after the activity state has been saved, at the cost that the change
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
