/*
 * Shows one team in three tabs (info, consultations, check), each a fragment in
 * R.id.framelayout_team chosen by a radio group. team_id comes from the Intent, and
 * requestDataFromNet loads the team through TeamTask. setData then marks the team as the user's
 * own when its doctor id equals UserDao.getIxdavexID(), builds the three fragments from one shared
 * bundle, and opens the info tab. The right title text works as a state: "编辑" puts the info
 * fragment into edit mode, "保存" leaves it, and "发布团队会诊" opens PublishConsultationActivity. Tab
 * changes are refused while the text reads "保存". Edit results come back through onActivityResult
 * to the info fragment.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.net.TeamTask;
import com.lorvito.doctor.ui.activity.triage.consultation.PublishConsultationActivity;
import com.lorvito.doctor.ui.fragment.triage.TeamCheckFragment;
import com.lorvito.doctor.ui.fragment.triage.TeamConsultationFragment;
import com.lorvito.doctor.ui.fragment.triage.TeamInfofragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

public class TeamDetailActivity extends BaseTitleActivity {
	protected RadioGroup rgMenu;
	/**
	 * Null until getSingleTeamInfo succeeds; setData and the publish action read it.
	 */
	TeamBean teamBean;
	private String team_id;
	private Fragment curFragment;
	/**
	 * Index 0 is info, 1 consultations and 2 check; setData fills them, and the tab listener reads
	 * them by these indexes.
	 */
	private Fragment[] menuFragments = new Fragment[3];
	private RadioButton rb_1, rb_2, rb_3;

	/**
	 * These four values are compared with resultCode, not requestCode, in onActivityResult and map
	 * to refreshData kinds 1 to 4.
	 */
	public static int intent_intent_edit_teamName = 1001;
	public static int intent_intent_edit_teamMemo = 1002;
	public static int intent_intent_edit_teamMaxnum = 1003;
	public static int intent_intent_edit_teamLabel = 1004;
	private MyAlertView alertView;
	/**
	 * Set in setData; tab switches show the right text and set its label only when this is true.
	 */
	public boolean isMyTeam = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
	}

	@Override
	public void initView() {
		super.initView();
		rgMenu = (RadioGroup) findViewById(R.id.rg_main);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
	}

	@Override
	public void initListener() {
		super.initListener();
		setRightTxt("编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch follows the current label, so one click handler serves edit, save and
				// publish.
				if ("编辑".equals(getRightTxt())) {
					setRightTxt("保存");
					if (curFragment instanceof TeamInfofragment) {
						((TeamInfofragment) curFragment).toEditMode();
					}
				} else if ("保存".equals(getRightTxt())) {
					if (curFragment instanceof TeamInfofragment) {
						// The label returns to "编辑" only when toNormalMode returns true; otherwise
						// it stays "保存" and the next click tries again.
						if (((TeamInfofragment) curFragment).toNormalMode()) {
							setRightTxt("编辑");
						}
					}
				} else if ("发布团队会诊".equals(getRightTxt())) {
					PublishConsultationActivity.startTeam(TeamDetailActivity.this, teamBean.getConsultation_doctor_team_id());
				}

			}
		});

		rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_1:
					switchFragment(menuFragments[0]);
					if (isMyTeam) {
						getrightText().setVisibility(View.VISIBLE);
						setRightTxt("编辑");
					}
					break;
				case R.id.rb_2:
					// While editing, leaving the info tab is refused. performClick re-enters this
					// listener with rb_1, which for an owner sets "编辑", so the next line puts "保存"
					// back.
					if ("保存".equals(getRightTxt())) {
						showToast("请先保存团队信息");
						rb_1.performClick();
						setRightTxt("保存");
						return;
					} else {
						switchFragment(menuFragments[1]);
						if (isMyTeam) {
							getrightText().setVisibility(View.VISIBLE);
							setRightTxt("发布团队会诊");
						}
					}

					break;
				case R.id.rb_3:
					if ("保存".equals(getRightTxt())) {
						showToast("请先保存团队信息");
						rb_1.performClick();
						setRightTxt("保存");
						return;
					} else {
						switchFragment(menuFragments[2]);
						// The check tab never has a right-side action, so the text is hidden for
						// everyone.
						getrightText().setVisibility(View.GONE);
					}

					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("我的团队");

		// A blank or missing id makes requestDataFromNet return early, so no fragments are built.
		team_id = getIntent().getStringExtra("team_id");
	}

	public void switchFragment(Fragment fragment) {
		if (curFragment == fragment)
			return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The first visit adds the fragment; later visits show the same instance. The previous
		// fragment is only hidden, so each tab keeps its state.
		if (!fragment.isAdded()) {
			transaction.add(R.id.framelayout_team, fragment);
		} else {
			transaction.show(fragment);
		}
		if (curFragment != null) {
			transaction.hide(curFragment);
		}
		curFragment = fragment;
		// Lets the commit go through even after state is saved, for example when the response
		// arrives late, at the cost of losing this change if the activity is restored.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void requestDataFromNet() {

		super.requestDataFromNet();
		if (StringUtils.isBlank(team_id)) {
			return;
		}
		TeamTask.getSingleTeamInfo(team_id, new ApiCallBack2<TeamBean>() {

			@Override
			public void onMsgSuccess(TeamBean t) {
				super.onMsgSuccess(t);
				teamBean = t;
				setData();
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

	private void setData() {
		// The null check comes first so equals is never called on a null id; ownership means the
		// team's doctor id equals the logged-in user's id.
		if (teamBean.getDoctor_byyy_id()!=null && teamBean.getDoctor_byyy_id().equals(UserDao.getIxdavexID())) {
			isMyTeam = true;
			getRightText().setVisibility(View.VISIBLE);
		} else {
			isMyTeam = false;
			getRightText().setVisibility(View.GONE);
			// Non-owners get the check tab greyed with text_color1 and disabled, and the right
			// text hidden.
			rb_3.setTextColor(getResources().getColor(R.color.text_color1));
			rb_3.setEnabled(false);
		}

		// One bundle with the team under key "TeamBean" is shared by all three fragments.
		Bundle bundle = new Bundle();
		bundle.putSerializable("TeamBean", teamBean);
		menuFragments[0] = new TeamInfofragment();
		menuFragments[0].setArguments(bundle);

		menuFragments[1] = new TeamConsultationFragment();
		menuFragments[1].setArguments(bundle);

		menuFragments[2] = new TeamCheckFragment();
		menuFragments[2].setArguments(bundle);

		switchFragment(menuFragments[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each edit result goes to the info fragment only if it is the current tab, with kinds 1
		// name, 2 memo, 3 max number and 4 label.
		if (resultCode == intent_intent_edit_teamName) {
			if (curFragment instanceof TeamInfofragment) {
				((TeamInfofragment) curFragment).refreshData(1, data);
			}
		} else if (resultCode == intent_intent_edit_teamMemo) {
			if (curFragment instanceof TeamInfofragment) {
				((TeamInfofragment) curFragment).refreshData(2, data);
			}
		} else if (resultCode == intent_intent_edit_teamMaxnum) {
			if (curFragment instanceof TeamInfofragment) {
				((TeamInfofragment) curFragment).refreshData(3, data);
			}
		} else if (resultCode == intent_intent_edit_teamLabel) {
			if (curFragment instanceof TeamInfofragment) {
				((TeamInfofragment) curFragment).refreshData(4, data);
			}
		}
	}
}
