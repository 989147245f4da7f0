/*
 * Hosts the consultation-room screen: a single list fragment placed in a frame layout, under a
 * title bar whose right-hand text opens the consultation record screen. onCreate either adopts the
 * fragment that the fragment manager restored after recreation or adds the fresh instance through
 * switchFragment, which tracks the visible fragment in curFragment.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.ConsultationRoomMyJoinFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class ConsultationRoomActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The fragment currently shown; switchFragment compares against it and hides it on a switch.
     */
    private Fragment curFragment;


    /**
     * Holds one fragment, created when the activity is constructed; after recreation it holds the restored one.
     */
    Fragment[] menuFragments = new Fragment[]{
            ConsultationRoomMyJoinFragment.newInstance(),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consultation_record);
        initView();
        // After recreation the fragment manager has already re-added the old fragment, so adding
        // the newly constructed one as well would stack a second copy in the same container.
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.consultationroom_framelayout);
        if (restored != null) {
            menuFragments[0] = restored;
            curFragment = restored;
        } else {
            switchFragment(menuFragments[0]);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("会诊室");
        setRightTxt("会诊记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultationRoomActivity.this.startActivity(new Intent(ConsultationRoomActivity.this, ConsultationRecordActivity.class));
            }
        });

    }


    /**
     * Returns at once if the fragment is already current. It shows a fragment that is already
     * added, otherwise adds it to the container, and hides the previous one in the same
     * transaction. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved, instead of throwing.
     */
    public void switchFragment(Fragment fragment) {
        if (curFragment == fragment) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.consultationroom_framelayout, fragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }


}
