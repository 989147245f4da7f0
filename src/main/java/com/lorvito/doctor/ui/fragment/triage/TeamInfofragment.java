/*
 * Shows a team's details from the TeamBean argument: name, introduction, member count against the
 * maximum, a member grid and labels. It also lets these be edited in place. Views start read-only
 * with arrows hidden; toEditMode enables them, and clicks open edit screens whose request codes
 * come from TeamDetailActivity. Edited values come back through refreshData, which updates both
 * the bean and the matching view. toNormalMode calls save, which checks the name and introduction,
 * sends the update and posts a RefreshTeamEvent on success; the views lock again only if those
 * checks pass.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamLabelShowAdapter;
import com.lorvito.doctor.adapter.TeamMemberAdapter;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.bean.TeamLabel;
import com.lorvito.doctor.eventbus.RefreshTeamEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.TeamTask;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.lorvito.doctor.ui.activity.EdittextMultilineActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamDetailActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamLabelActivity;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.custom.vg.list.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资料
 */
public class TeamInfofragment extends BaseFragment {

    TextView tv_team_name;
    TextView tv_team_introduction;
    TextView tv_member_amount;
    LinearLayout ll_labels;
    ImageView iv_arrow_1;
    ImageView iv_arrow_2;
    ImageView iv_arrow_3;
    ImageView iv_arrow_4;

    NoScrollGridView gv_members;//成员名单

    TeamMemberAdapter memberAdapter;

    /**
     * Holds the edited state: refreshData writes into it and save reads from it, so setTeamInfo
     * must have set it before either runs.
     */
    TeamBean team;
    LinearLayout ll_label;

    public TeamInfofragment() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
        tv_team_introduction = (TextView) view.findViewById(R.id.tv_team_introduction);
        tv_member_amount = (TextView) view.findViewById(R.id.tv_member_amount);
        ll_labels = (LinearLayout) view.findViewById(R.id.ll_labels);
        ll_label = (LinearLayout) view.findViewById(R.id.ll_label);

        iv_arrow_1 = (ImageView) view.findViewById(R.id.iv_arrow_1);
        iv_arrow_2 = (ImageView) view.findViewById(R.id.iv_arrow_2);
        iv_arrow_3 = (ImageView) view.findViewById(R.id.iv_arrow_3);
        iv_arrow_4 = (ImageView) view.findViewById(R.id.iv_arrow_4);

        gv_members = (NoScrollGridView) view.findViewById(R.id.gv_members);

        // Read-only is the starting state; a disabled view does not deliver clicks, so the edit
        // screens cannot be opened until toEditMode enables these views.
        iv_arrow_1.setVisibility(View.GONE);
        iv_arrow_2.setVisibility(View.GONE);
        iv_arrow_3.setVisibility(View.GONE);
        iv_arrow_4.setVisibility(View.GONE);

        tv_team_name.setEnabled(false);
        tv_team_introduction.setEnabled(false);
        tv_member_amount.setEnabled(false);
        ll_labels.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();

        // All four share onClick below, which tells them apart by view id.
        tv_team_name.setOnClickListener(this);
        tv_team_introduction.setOnClickListener(this);
        tv_member_amount.setOnClickListener(this);
        ll_labels.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter must exist before setTeamInfo, which fills it with the members.
        memberAdapter = new TeamMemberAdapter(getActivity());
        setTeamInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_team_name://编辑团队名称
                // Each edit screen is given the current value to start from; the edited value is
                // applied later through refreshData.
                EdittextActivity.startForResult(getActivity(), TeamDetailActivity.intent_intent_edit_teamName,
                        "团队名称", EditInputType.TEXT, "请输入团队名称", tv_team_name.getText().toString(), 50);
                break;
            case R.id.tv_team_introduction://编辑团队介绍
                EdittextMultilineActivity.startForResult(getActivity(), TeamDetailActivity.intent_intent_edit_teamMemo,
                        "团队介绍", "请输入团队介绍", tv_team_introduction.getText().toString());
                break;
            case R.id.tv_member_amount://编辑团队人数
                EdittextActivity.startForResult(getActivity(), TeamDetailActivity.intent_intent_edit_teamMaxnum,
                        "团队最大人数", EditInputType.NUMBER, "请输入团队最大人数 1-100", team.getPerson_max_count());
                break;
            case R.id.ll_labels://编辑团队标签
                // The label screen receives the current label list; its result, a serialized label
                // list, is applied by refreshData case 4.
                TeamLabelActivity.start(getActivity(), TeamDetailActivity.intent_intent_edit_teamLabel, team.getCon_team_lable_list());
                break;
        }
    }

    public void setTeamInfo() {
        team = (TeamBean) getArguments().getSerializable("TeamBean");
        // Without a team there is nothing to show, so the host activity is closed and no view is
        // filled in.
        if (team == null) {
            showToast("数据解析错误，请重试");
            getActivity().finish();
            return;
        }
        tv_team_name.setText(team.getTeam_name());
        tv_team_introduction.setText(team.getTeam_memo());
        // Shown as current members over maximum: 3 members with a maximum of "10" gives "3/10".
        tv_member_amount.setText(team.getCon_team_member_list().size() + "/" + team.getPerson_max_count());

        memberAdapter.addAll(team.getCon_team_member_list());
        gv_members.setAdapter(memberAdapter);
        //标签
        showLable();
    }

    // 标签
    private void showLable() {
        List<TeamLabel> teamLabels = team.getCon_team_lable_list();
        if (teamLabels.size() <= 0) {
            ll_label.setVisibility(View.GONE);
        } else {
            ll_label.setVisibility(View.VISIBLE);
            // Old label views are removed first, so calling this again after a label edit replaces
            // the row instead of stacking a second one.
            ll_label.removeAllViews();
            View viewLab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_customlistview, null);
            CustomListView ll_myLable = (CustomListView) viewLab.findViewById(R.id.customListview);
            List<String> myLableNames = new ArrayList<>();
            for (TeamLabel label : teamLabels) {
                myLableNames.add(label.getLabel_name());
            }
            TeamLabelShowAdapter mLabelAdapter = new TeamLabelShowAdapter(getActivity(), myLableNames, null);
            ll_myLable.setDividerHeight(10);
            ll_myLable.setDividerWidth(10);
            ll_myLable.setAdapter(mLabelAdapter);//适配器
            ll_label.addView(viewLab);
        }
    }

    /**
     * 转为正常模式 不可编辑
     */
    public boolean toNormalMode() {
        // Leaves edit mode only when save accepts the data; on a validation failure the fields
        // stay editable and false is returned.
        if (save()) {
            iv_arrow_1.setVisibility(View.GONE);
            iv_arrow_2.setVisibility(View.GONE);
            iv_arrow_3.setVisibility(View.GONE);
            iv_arrow_4.setVisibility(View.GONE);

            tv_team_name.setEnabled(false);
            tv_team_introduction.setEnabled(false);
            tv_member_amount.setEnabled(false);
            ll_labels.setEnabled(false);

            return true;
        }
        return false;
    }

    /**
     * 转为编辑模式
     */
    public void toEditMode() {
        iv_arrow_1.setVisibility(View.VISIBLE);
        iv_arrow_2.setVisibility(View.VISIBLE);
        iv_arrow_3.setVisibility(View.VISIBLE);
        iv_arrow_4.setVisibility(View.VISIBLE);

        tv_team_name.setEnabled(true);
        tv_team_introduction.setEnabled(true);
        tv_member_amount.setEnabled(true);
        ll_labels.setEnabled(true);
    }

    /**
     * 页面数据刷新处理
     */
    public void refreshData(int actionCode, Intent data){
        // Cases 1 and 2 write the value into both the bean and the text view; save checks the bean
        // fields but sends the text view texts, so both must stay in step.
        switch (actionCode) {
            case 1://团队名称
                team.setTeam_name(data.getStringExtra(EdittextActivity.intent_result));
                tv_team_name.setText(data.getStringExtra(EdittextActivity.intent_result));
                break;
            case 2://团队介绍
                team.setTeam_memo(data.getStringExtra(EdittextActivity.intent_result));
                tv_team_introduction.setText(data.getStringExtra(EdittextActivity.intent_result));
                break;
            case 3://团队最大人数
                // The checks run in order, and either failure returns early with the old value
                // kept. With 5 members, an input of 3 fails the member check and 150 fails the
                // 1-100 range. An input of 20 is stored as "20" and shown as "5/20".
                int anInt = StringUtils.toInt(data.getStringExtra(EdittextActivity.intent_result));
                if (anInt < team.getCon_team_member_list().size()) {
                    showToast("不能小于团队现有人数");
                    return;
                }
                if (1 > anInt || anInt > 100) {
                    showToast("团队最大人数 1-100");
                    return;
                }
                team.setPerson_max_count(anInt + "");
                tv_member_amount.setText(team.getCon_team_member_list().size() + "/" + team.getPerson_max_count());
                break;
            case 4://团队标签
                // The extra is cast from Serializable to a label list unchecked, then redrawn by
                // showLable.
                List<TeamLabel> teamLabels = (List<TeamLabel>) data.getSerializableExtra(TeamLabelActivity.intent_result);
                team.setCon_team_lable_list(teamLabels);
                showLable();
                break;
        }
    }

    /**
     * 存数据
     */
    public boolean save() {
        // Only the name and introduction are validated; the maximum and labels are sent as they
        // are in the bean.
        if (StringUtils.isBlank(team.getTeam_name())) {
            showToast("请填写团队名");
            return false;
        }
        if (StringUtils.isBlank(team.getTeam_memo())) {
            showToast("请填写团队介绍");
            return false;
        }
        // Labels are sent as their system label ids, not their names.
        List<String> teamLabel = new ArrayList<>();
        for (TeamLabel ss : team.getCon_team_lable_list()) {
            teamLabel.add(ss.getSystem_lable_id());
        }

        TeamTask.updateTeamInfo(team.getConsultation_doctor_team_id(), tv_team_name.getText().toString(),
                tv_team_introduction.getText().toString(), team.getPerson_max_count(), teamLabel, new ApiCallBack2() {

                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        showToast("修改成功");
                        // Tells other subscribers that the team changed so they can reload it.
                        EventBus.getDefault().post(new RefreshTeamEvent(true));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The wait dialog covers the request and is closed in onFinish.
                        showWaitDialog("正在提交数据");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });
        // True is returned once the request is sent, before the server replies, so toNormalMode
        // locks the views without waiting for the outcome of the update.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_info;
    }
}
