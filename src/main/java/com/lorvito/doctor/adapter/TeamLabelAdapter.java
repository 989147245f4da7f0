/*
 * Supplies label views to a CustomListView, one text row per TeamLabel showing its name.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamLabel;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分诊——团队标签adapter
 */
public class TeamLabelAdapter extends CustomAdapter {

	private List<TeamLabel> list = new ArrayList<TeamLabel>();
	private Context context;

	public TeamLabelAdapter(Context context, List<TeamLabel> list) {
		this.context = context;
		// Keeps the caller's list itself in place of the empty default, so it has to be non-null
		// for getCount.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TeamLabel; code that needs the label has to index the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is offered and stores the holder in the view's tag;
		// a recycled view reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_team_label, null);

			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeamLabel label = list.get(position);

		// Runs for both new and recycled views, so each reused row gets this position's name.
		holder.tv_label.setText(label.getLabel_name());
		return convertView;
	}

	public class ViewHolder {
		TextView tv_label;
	}

}
