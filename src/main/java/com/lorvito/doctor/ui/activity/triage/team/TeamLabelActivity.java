/*
 * Lets the user edit a team's label selection: labels from the caller arrive through the intent,
 * the server's label catalogue is fetched and drawn as checkable items, and checking or unchecking
 * an item adds it to or removes it from teamLabelList while the selected area is redrawn. A label
 * the user types is created on the server and appended to the catalogue. Saving hands
 * teamLabelList back under intent_result with the caller's result code. All callbacks share
 * teamLabelList and systemLabelList, and both views are rebuilt from them.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamLabelAdapter;
import com.lorvito.doctor.adapter.TeamLabelSystemAdapter;
import com.lorvito.doctor.bean.TeamLabel;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.custom.vg.list.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @describe：添加团队标签页面
 */
public class TeamLabelActivity extends BaseTitleActivity implements View.OnClickListener {

    //自定义标签名称
    protected EditText edtNewLabelName;
    //添加自定义标签按钮
    protected TextView tvAddLabel;
    //显示已选标签
    protected LinearLayout llSelectedLabels;
    //显示所有系统标签
    protected LinearLayout llSystemLabels;
    //保存按钮
    protected Button btnSave;

    //返回intent
    public static String intent_result = "intent_result";
    //返回的resultCode
    private int intent_resultCode;

    //进入本页面传递过来的团队标签
    private List<TeamLabel> teamLabelList=new ArrayList<>();

    //获取到的所有系统标签
    private List<TeamLabel> systemLabelList=new ArrayList<>();

    /**
     * The list is cast to Serializable, so callers pass a serializable list such as an ArrayList.
     * The request code is always 1, so the caller tells outcomes apart by the resultCode given
     * here, which comes back as this activity's result code.
     */
    public static void start(Activity context, int resultCode, List<TeamLabel> teamList) {
        Intent intent = new Intent(context, TeamLabelActivity.class);
        intent.putExtra("resultCode",resultCode);
        intent.putExtra("label_list", (Serializable) teamList);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_label);
        setTopTxt("添加团队标签");
    }

    @Override
    public void initView() {
        super.initView();
        edtNewLabelName = (EditText) findViewById(R.id.edt_new_label_name);
        tvAddLabel = (TextView) findViewById(R.id.tv_add_label);
        tvAddLabel.setOnClickListener(this);
        llSelectedLabels = (LinearLayout) findViewById(R.id.ll_selected_labels);
        llSystemLabels = (LinearLayout) findViewById(R.id.ll_system_labels);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // start always supplies label_list, and showSystemLabels iterates over teamLabelList, so
        // it must not be null. A missing resultCode reads as 0.
        super.initData();
        //获取到上页面传递过来的标签
        teamLabelList= (List<TeamLabel>) getIntent().getSerializableExtra("label_list");
        //获取到resultCode
        intent_resultCode=getIntent().getIntExtra("resultCode",0);
    }

    @Override
    public void onClick(View v) {
        // Blank input is refused with a toast, so addLabel only sends text.
        if (v.getId() == R.id.tv_add_label) {
            if (StringUtils.isBlank(edtNewLabelName.getText().toString())) {
                showToast("标签内容不能为空");
            } else {
                //增加自定义标签
                addLabel();
            }
        } else if (v.getId() == R.id.btn_save) {
            //返回数据
            Intent intent = new Intent();
            // The result code is the one passed to start, not RESULT_OK.
            intent.putExtra(intent_result, (Serializable) teamLabelList);
            setResult(intent_resultCode, intent);
            finish();
        }
    }


    /**
     * Relies on the views from initView and the list from initData. The selected labels are drawn
     * at once, while the catalogue appears only when the server answers.
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        //显示已经选中标签
        showTeamLabels();
        //从服务器获取并显示所有系统标签
        getSystemLabel();
    }


    /**
     * @describe：新增标签
     */
    private void addLabel() {
        //标签名称
        String labelName = edtNewLabelName.getText().toString();
        // The new label only joins the system list and is not selected. systemAdapter is assigned
        // in showSystemLabels, which draws the list here if getSystemLabel has not succeeded.
        TeamTask.addSystemLabel(labelName, new ApiCallBack2<TeamLabel>() {
            @Override
            public void onMsgSuccess(TeamLabel teamLabel) {
                super.onMsgSuccess(teamLabel);
                // The box is cleared and the catalogue grows only on success, so after a failure
                // the typed text stays.
                showToast("添加成功");
                //添加成功，清空编辑框
                edtNewLabelName.setText("");
                //增加到系统标签列表
                systemLabelList.add(teamLabel);
                //更新展示列表
                if (systemAdapter != null) {
                    systemAdapter.notifyDataSetChanged();
                } else {
                    showSystemLabels();
                }
            }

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
        });
    }


    /**
     * @describe：显示已经选中的标签
     */
    private void showTeamLabels() {
        // Each call rebuilds the selected area from scratch with a new list view and adapter over
        // the current teamLabelList, so callers just change the list and call this again.
        llSelectedLabels.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_customlistview, null);
        //实例化控件
        CustomListView mListView = (CustomListView) view.findViewById(R.id.customListview);
        mListView.setDividerHeight(10);
        mListView.setDividerWidth(10);
        TeamLabelAdapter adapter = new TeamLabelAdapter(this, teamLabelList);
        mListView.setAdapter(adapter);
        llSelectedLabels.addView(view);
    }

    /**
     * Null until showSystemLabels first runs; addLabel uses this to choose between refreshing the
     * list and building it.
     */
    TeamLabelSystemAdapter systemAdapter;
    /**
     * @describe：显示系统标签列表
     */
    private void showSystemLabels() {
        llSystemLabels.removeAllViews();

        //将选中标签列表设置为已选中状态
        for (TeamLabel teamLabel : teamLabelList) {
            // Selected labels are matched to catalogue entries by system_lable_id using equals.
            // For example, selected ids {3} and catalogue ids {1, 3} check only the entry with id
            // 3. Entries are only set checked here, never cleared.
            for (TeamLabel systemlabel : systemLabelList) {
                if (teamLabel.getSystem_lable_id().equals(systemlabel.getSystem_lable_id())) {
                    systemlabel.setIsChecked(true);
                }
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_customlistview, null);
        //实例化控件
        CustomListView mListView = (CustomListView) view.findViewById(R.id.customListview);
        mListView.setDividerHeight(10);
        mListView.setDividerWidth(10);
        systemAdapter = new TeamLabelSystemAdapter(TeamLabelActivity.this, systemLabelList, new TeamLabelSystemAdapter.OnclickListener() {
            @Override
            public void selected(int position, TeamLabel entity) {
                //当选中某系统标签时，添加到返回的teamLabelList中，并在页面上显示
                teamLabelList.add(entity);
                // The entity is appended with no check for an entry with the same id. The
                // catalogue entries with that id are then flagged as checked.
                showTeamLabels();
                for (TeamLabel systemlabel : systemLabelList) {
                    if (entity.getSystem_lable_id().equals(systemlabel.getSystem_lable_id())) {
                        systemlabel.setIsChecked(true);
                    }
                }
            }

            @Override
            public void unselected(int position, TeamLabel entity) {
                //当取消选中某系统标签时，从teamLabelList中删除，并在页面上显示
                for (Iterator<TeamLabel> it = teamLabelList.iterator(); it.hasNext(); ) {
                    // Removing through the iterator lets the list shrink inside the loop without a
                    // ConcurrentModificationException, and every entry with the entity's id is
                    // removed, duplicates included.
                    TeamLabel teamLabel = it.next();
                    //取消选择的标签，删除掉
                    if (entity.getSystem_lable_id().equals(teamLabel.getSystem_lable_id())) {
                        it.remove();
                    }
                }
                // Redrawn only after every match is gone, then each catalogue entry with that id
                // is unchecked.
                showTeamLabels();
                for (TeamLabel systemlabel : systemLabelList) {
                    if (entity.getSystem_lable_id().equals(systemlabel.getSystem_lable_id())) {
                        systemlabel.setIsChecked(false);
                    }
                }
            }
        });
        mListView.setAdapter(systemAdapter);
        llSystemLabels.addView(view);
    }

    /**
     * @describe：获取所有系统标签
     */
    private void getSystemLabel() {
        TeamTask.getAllLabels(new ApiCallBack2<List<TeamLabel>>() {
            @Override
            public void onMsgSuccess(List<TeamLabel> teamLabelList) {
                super.onMsgSuccess(teamLabelList);
                // The parameter shadows the field teamLabelList, so this stores the server list as
                // the catalogue and leaves the selection untouched. The new list object reaches
                // the screen through the new adapter that showSystemLabels builds.
                systemLabelList = teamLabelList;
                showSystemLabels();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取系统标签");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

}
