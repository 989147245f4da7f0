/*
 * Shows one team consultation. It takes a serialized TeamConsultationTime from the launching
 * Intent and fills four text views: title, date with a time range, a count ratio and memo.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamConsultationTime;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

public class TeamConsultationDetailActivity extends BaseTitleActivity {
	
	private TeamConsultationTime bean;
	protected TextView tvTheme;
	protected TextView tvDatatime;
	protected TextView tvGroupnum;
	protected TextView tvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_consultation_detail);
		
		setTopTxt("会诊详情");
	}

	@Override
	public void initView() {
		super.initView();
		tvTheme=(TextView) findViewById(R.id.tv_theme);
		tvDatatime=(TextView) findViewById(R.id.tv_datatime);
		tvGroupnum=(TextView) findViewById(R.id.tv_groupnum);
		tvContent=(TextView) findViewById(R.id.tv_content);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The launching Intent must carry this extra under the key "TeamConsultationTime"; the
		// lines below read from bean directly.
		bean=(TeamConsultationTime) getIntent().getSerializableExtra("TeamConsultationTime");
		
		tvTheme.setText(bean.getConsultation_title());
		// Joins the date, a full-width space, and the start and end times, each cut by
		// StringUtils.getSubString with bounds 0 and 5, separated by " - ".
		tvDatatime.setText(bean.getConsultation_date()+"　"+StringUtils.getSubString(0, 5, bean.getStart_time())+" - "+StringUtils.getSubString(0, 5, bean.getEnd_time()));
		// Shows real_count over daily_total, so 3 and 10 display as "3/10".
		tvGroupnum.setText(bean.getReal_count()+"/"+bean.getDaily_total());
		tvContent.setText(bean.getConsultation_memo());
	}

}
