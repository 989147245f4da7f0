/*
 * Shows the details of one team the doctor may join, with an apply button. initData reads the
 * TeamBeanForApply extra and copies its fields, plus its doctor's fields, into a TeamBean. That
 * TeamBean goes to a TeamInfofragment, which switchFragment places in framelayout_team. The apply
 * button forwards the same extra to ApplyTeamFillInActivity and closes this screen.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.bean.TeamBeanForApply;
import com.lorvito.doctor.ui.fragment.triage.TeamInfofragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class ApplyTeamDetailActivity extends BaseTitleActivity {
    protected Button btnApply;

    private TeamBeanForApply teamBeanForApply;
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_teamapply_detail);
        setTopTxt("团队详情");
    }

    @Override
    public void initView() {
        super.initView();
        btnApply = (Button) findViewById(R.id.btn_apply);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyTeamDetailActivity.this, ApplyTeamFillInActivity.class);
                intent.putExtra("TeamBeanForApply", teamBeanForApply);
                startActivity(intent);
                // Finishing here means that leaving the fill-in screen returns to the team list
                // rather than to this detail screen.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The extra must be present and must carry a doctor object. getDoctor() is dereferenced
        // for five fields below, so a missing extra or doctor ends in a NullPointerException.
        teamBeanForApply = (TeamBeanForApply) getIntent().getSerializableExtra("TeamBeanForApply");
        TeamBean teamBean = new TeamBean();
        teamBean.setConsultation_doctor_team_id(teamBeanForApply.getConsultation_doctor_team_id());
        teamBean.setDoctor_byyy_id(teamBeanForApply.getDoctor_byyy_id());
        teamBean.setDoctor_name(teamBeanForApply.getDoctor().getDoctor_name());
        teamBean.setTitle_name(teamBeanForApply.getDoctor().getTitle_name());
        teamBean.setHosp_name(teamBeanForApply.getDoctor().getHosp_name());
        teamBean.setDepartment_name(teamBeanForApply.getDoctor().getDepartment_name());
        teamBean.setHead_pic(teamBeanForApply.getDoctor().getHead_pic());
        teamBean.setTeam_name(teamBeanForApply.getTeam_name());
        teamBean.setTeam_memo(teamBeanForApply.getTeam_memo());
        // The label name is set to an empty string, while the label list itself is copied a few
        // lines below.
        teamBean.setLabel_name("");
        teamBean.setRecommend(teamBeanForApply.getRecommend());
        teamBean.setPerson_max_count(teamBeanForApply.getPerson_max_count());
        teamBean.setCon_team_member_list(teamBeanForApply.getMemberlist());
        teamBean.setCon_team_lable_list(teamBeanForApply.getLablelist());

        Bundle bundle = new Bundle();
        // The copied bean travels to the fragment as a serializable argument under the key
        // TeamBean.
        bundle.putSerializable("TeamBean", teamBean);
        TeamInfofragment fragment = new TeamInfofragment();
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    /**
     * 更换Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Passing the fragment already current does nothing. Otherwise the target is shown if it
        // was added earlier, or added to framelayout_team, and the previous fragment is hidden in
        // the same transaction.
        if (curFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.framelayout_team, targetFragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = targetFragment;

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost that this change can be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
