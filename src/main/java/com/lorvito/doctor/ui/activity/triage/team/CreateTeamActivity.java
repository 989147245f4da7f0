/*
 * Builds a new consultation team from four inputs: name, introduction, maximum member count and
 * labels. Tapping a row opens EdittextActivity, EdittextMultilineActivity or TeamLabelActivity for
 * a result. onActivityResult writes each returned value into the matching TextView or into
 * teamLabelList. save reads the views and the list back, validates them and sends them through
 * TeamTask. A successful create shows a toast, posts RefreshTeamEvent(true) and closes the screen.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamLabelShowAdapter;
import com.lorvito.doctor.bean.TeamLabel;
import com.lorvito.doctor.eventbus.RefreshTeamEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.TeamTask;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.lorvito.doctor.ui.activity.EdittextMultilineActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.custom.vg.list.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建会诊团队
 */
public class CreateTeamActivity extends BaseTitleActivity implements View.OnClickListener {
    protected LinearLayout llTeamName;
    protected LinearLayout llTeamIntroductionHide;
    protected LinearLayout llTeamIntroduction;
    protected TextView tvTeamName;
    protected TextView tvTeamIntroduction;
    protected LinearLayout llTeamIntroductionShow;
    protected TextView tvTeamLabel;
    protected LinearLayout llTeamLabel;
    protected LinearLayout llTeamLabels;
    protected LinearLayout llTeamMaxNumber;
    protected TextView tvTeamMaxNumber;
    protected Button btnSave;

    //团队名称修改
    private int intent_teamName = 101;
    //团队简介修改
    private int intent_teamIntro = 102;
    //团队标签修改
    private int intent_Label = 103;
    //团队最大人数修改
    private int intent_maxNumber = 104;

    /**
     * Holds the labels last returned by TeamLabelActivity. The list is handed to that screen each
     * time it opens and replaced on each result, and save sends its label ids.
     */
    private List<TeamLabel> teamLabelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_doctor_team);
        setTopTxt("创建医生团队");
    }

    @Override
    public void initView() {
        super.initView();
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        llTeamName = (LinearLayout) findViewById(R.id.ll_team_name);
        llTeamName.setOnClickListener(this);

        llTeamIntroductionHide = (LinearLayout) findViewById(R.id.ll_team_introduction_hide);
        llTeamIntroduction = (LinearLayout) findViewById(R.id.ll_team_introduction);
        llTeamIntroduction.setOnClickListener(this);
        tvTeamIntroduction = (TextView) findViewById(R.id.tv_team_introduction);

        llTeamIntroductionShow = (LinearLayout) findViewById(R.id.ll_team_introduction_show);
        llTeamIntroductionShow.setOnClickListener(this);

        tvTeamLabel = (TextView) findViewById(R.id.tv_team_label);
        llTeamLabel = (LinearLayout) findViewById(R.id.ll_team_label);
        llTeamLabel.setOnClickListener(this);

        llTeamLabels = (LinearLayout) findViewById(R.id.ll_team_labels);


        tvTeamMaxNumber = (TextView) findViewById(R.id.tv_team_max_number);
        llTeamMaxNumber = (LinearLayout) findViewById(R.id.ll_team_max_number);
        llTeamMaxNumber.setOnClickListener(this);

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_team_name) {
            // The current text is passed along, so the editor opens with the value already
            // entered.
            EdittextActivity.startForResult(this, intent_teamName, "团队名称", EditInputType.TEXT, "请输入团队名称", tvTeamName.getText().toString(), 50);
        } else if (v.getId() == R.id.ll_team_introduction) {
            // The placeholder row opens the same editor as the filled-in row below;
            // onActivityResult decides which of the two rows is visible.
            EdittextMultilineActivity.startForResult(this, intent_teamIntro, "团队介绍", "请输入团队介绍", tvTeamIntroduction.getText().toString());
        } else if (v.getId() == R.id.ll_team_introduction_show) {
            EdittextMultilineActivity.startForResult(this, intent_teamIntro, "团队介绍", "请输入团队介绍", tvTeamIntroduction.getText().toString());
        } else if (v.getId() == R.id.ll_team_label) {
            // The current selection goes to TeamLabelActivity together with the label request
            // code.
            TeamLabelActivity.start(this, intent_Label, teamLabelList);
        } else if (v.getId() == R.id.ll_team_max_number) {
            EdittextActivity.startForResult(this, intent_maxNumber, "团队最大人数", EditInputType.NUMBER, "请输入团队最大人数 1-100", tvTeamMaxNumber.getText().toString());
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    /**
     * 标签显示
     */
    private void showLable() {
        // A fresh layout is inflated on every call, and removeAllViews below drops the previous
        // one, so repeated label changes do not stack lists.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_customlistview, null);
        CustomListView customListView = (CustomListView) view.findViewById(R.id.customListview);

        // Only the names are shown on screen; the TeamLabel objects stay in teamLabelList for
        // their ids.
        List<String> actualList = new ArrayList<>();
        for (TeamLabel teamLabel : teamLabelList) {
            actualList.add(teamLabel.getLabel_name());
        }

        TeamLabelShowAdapter teamLabelAdapter = new TeamLabelShowAdapter(this, actualList, null);
        customListView.setDividerHeight(10);
        customListView.setDividerWidth(10);
        customListView.setAdapter(teamLabelAdapter);

        llTeamLabels.removeAllViews();
        llTeamLabels.addView(view);
    }

    private void save() {
        // Values are read back from the TextViews, so whatever onActivityResult last displayed is
        // what gets sent.
        String teamName = tvTeamName.getText().toString();
        String teamIntroduction = tvTeamIntroduction.getText().toString();
        String teamMaxNumber = tvTeamMaxNumber.getText().toString();
        // The checks run in the order name, introduction, max count, labels. The first missing
        // value shows its toast and returns without sending a request.
        if (StringUtils.isBlank(teamName)) {
            showToast("请填写团队名称");
            return;
        }
        if (StringUtils.isBlank(teamIntroduction)) {
            showToast("请填写团队简介");
            return;
        }
        if (StringUtils.isBlank(teamMaxNumber)) {
            showToast("请填写团队最大人数");
            return;
        }
        if (teamLabelList.size() <= 0) {
            showToast("请选择团队标签");
            return;
        }

        // The server receives the label ids from getSystem_lable_id, not the names shown in the
        // list.
        List<String> lableList = new ArrayList<>();
        for (TeamLabel teamLabel : teamLabelList) {
            lableList.add(teamLabel.getSystem_lable_id());
        }
        // The max count is sent as text. Only values from 1 to 100 reach the view through
        // onActivityResult, so a "50" typed in the editor is sent as "50".
        TeamTask.createNewTeam(teamName, teamIntroduction, teamMaxNumber, lableList, new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                showToast("团队创建成功");
                // Posting true tells the team list (RefreshTeamEvent) to reload after creation.
                EventBus.getDefault().post(new RefreshTeamEvent(true));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches compare resultCode, not requestCode, against 101 to 104, so each editor
        // must finish with its own code as the result code. data is used without a null check, so
        // any such result must carry an intent.
        if (resultCode == intent_teamName) {
            tvTeamName.setText(data.getStringExtra(EdittextActivity.intent_result));
        } else if (resultCode == intent_teamIntro) {
            // After the first introduction result, the placeholder row is hidden and the row
            // showing the text becomes visible.
            llTeamIntroductionHide.setVisibility(View.GONE);
            llTeamIntroductionShow.setVisibility(View.VISIBLE);
            tvTeamIntroduction.setText(data.getStringExtra(EdittextMultilineActivity.intent_result));
        } else if (resultCode == intent_Label) {
            // clear empties the old list object before the field is pointed at the returned one.
            // The returned extra must not be null, because size() is called on it next.
            teamLabelList.clear();
            teamLabelList = (List<TeamLabel>) data.getSerializableExtra(TeamLabelActivity.intent_result);
            // A non-empty selection hides the prompt text and shows the label list; an empty one
            // switches back to the prompt.
            if (teamLabelList.size() > 0) {
                tvTeamLabel.setVisibility(View.INVISIBLE);
                llTeamLabels.setVisibility(View.VISIBLE);
                showLable();
            } else {
                tvTeamLabel.setVisibility(View.VISIBLE);
                llTeamLabels.setVisibility(View.GONE);
            }
        } else if (resultCode == intent_maxNumber) {
            // For example, "50" passes and is shown. "0" or "150" fails the 1 to 100 range, shows
            // a toast and leaves the previous value in place.
            int maxNumber = StringUtils.toInt(data.getStringExtra(EdittextActivity.intent_result));
            if (1 <= maxNumber && maxNumber <= 100) {
                tvTeamMaxNumber.setText(data.getStringExtra(EdittextActivity.intent_result));
            } else {
                showToast("团队最大人数 1-100");
            }
        }
    }
}
