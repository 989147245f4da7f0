/*
 * Shows a team's consultation schedule as rows of title, date with start-to-end time range, and
 * booked count against the daily total.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamConsultationTime;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 我的团队——详情——排班
 */
public class TeamConsultationAdapter extends MyBaseAdapter<TeamConsultationTime, TeamConsultationAdapter.ViewHolder> {

	/**
	 * Stored by the constructor; bindView does not read it.
	 */
	Context context;

	public TeamConsultationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
	                                                     LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_team_consultation, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<>(view, holder);
	}

	@Override
	public void bindView(final TeamConsultationTime entity, ViewHolder holder, final int position) {
		holder.tvconsultationname.setText(entity.getConsultation_title());
		// The line joins the date, a space, the start time and end time each passed through
		// getSubString with 0 and 5, and a dash between the two times.
		holder.tvconsultationdate.setText(entity.getConsultation_date() + " " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));
		// Booked count over daily total, e.g. 3 and 10 show as 3/10; the values are concatenated
		// as text, not divided.
		holder.tvgroupcount.setText(entity.getReal_count() + "/" + entity.getDaily_total());
	}

	/**
	 * Cached child views of one schedule row.
	 */
	public class ViewHolder {
		public final TextView tvconsultationname;
		public final TextView tvconsultationdate;
		public final TextView tvgroupcount;
		public final View root;

		public ViewHolder(View root) {
			tvconsultationname = (TextView) root.findViewById(R.id.tv_consultation_name);
			tvconsultationdate = (TextView) root.findViewById(R.id.tv_consultation_date);
			tvgroupcount = (TextView) root.findViewById(R.id.tv_group_count);
			this.root = root;
		}
	}
}
