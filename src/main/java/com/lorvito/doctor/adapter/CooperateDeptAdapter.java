/*
 * Feeds an ExpandableListView with hospitals as groups and each hospital's contracted departments
 * as children. Group rows show the hospital name, its grade in parentheses when the grade is not
 * blank, and a down or right arrow for the expanded state. Child rows show the department name and
 * its contracted doctor count. The list given to the constructor is held by reference: clear
 * empties that same list object and addAll swaps in another, and both call notifyDataSetChanged so
 * the view asks for counts and rows again.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ContractDept;
import com.lorvito.doctor.bean.CooperateHospital;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import java.util.List;

public class CooperateDeptAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<CooperateHospital> list;

	public CooperateDeptAdapter(Context context, List<CooperateHospital> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null department list counts as zero children, so such a hospital still appears as a
		// group but expands to nothing.
		int count = 0;
		if(list.get(groupPosition).getContract_dept_list()!=null){
			count = list.get(groupPosition).getContract_dept_list().size();
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here; when the department list is null, getChildrenCount reports
		// 0, so no child position exists to ask for.
		return list.get(groupPosition).getContract_dept_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; since hasStableIds returns false, they are not used to match
		// rows across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = null;
		// With an empty list a blank View is returned instead of reading position groupPosition.
		if (list.size() < 1) {
			view = new View(context);
		} else {
			CooperateHospital dt = list.get(groupPosition);
			view = setGroupView(dt, isExpanded);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ContractDept dc = list.get(groupPosition).getContract_dept_list().get(childPosition);
		ViewHolder holder = null;
		// A freshly inflated row gets a ViewHolder that stores itself as the view's tag, so the
		// tag read below works for both new and recycled rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_patient_group_child, null);
			holder = new ViewHolder(convertView);
		}
		holder = (ViewHolder) convertView.getTag();
		holder.nameTxt.setText(StringUtils.nullStrToEmpty(dc.getDept_name()));
		// The count is wrapped in parentheses, e.g. 5 contracted doctors shows "(5)".
		holder.tv_num.setText("("+dc.getContracted_doctor_count()+")");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 清空数据
	 */
	public void clear() {
		// A null list returns early, without notifying the view.
		if (list == null) {
			return;
		}
		// Empties the same list object the caller passed in, not a copy.
		list.clear();
		notifyDataSetChanged();
	}
	/**
	 * 加所有数据
	 */

	public void addAll(List<CooperateHospital> list) {
		// Replaces the held reference rather than appending, so a later clear empties this newly
		// given list.
		this.list = list;
		notifyDataSetChanged();
	}
	
	private View setGroupView(CooperateHospital dt, boolean isExpanded) {
		// A new group row is inflated with no parent on every call; convertView is not reused for
		// groups.
		View view = LayoutInflater.from(context).inflate(R.layout.item_patient_group_parent, null);
		TextView columnTxt = (TextView) view.findViewById(R.id.column_text);
		TextView numTxt = (TextView) view.findViewById(R.id.num_text);
		ImageView arrowImg = (ImageView) view.findViewById(R.id.item_arrow);
		numTxt.setVisibility(View.VISIBLE);
		columnTxt.setText(dt.getHosp_name());
		String grade = dt.getHosp_grade();
		// A grade "3A" shows as "(3A)"; a blank grade gives empty text while the count view stays
		// visible.
		String num = StringUtils.isNotBlank(grade) ? "(" + grade + ")" : "";
		numTxt.setText(num);
		if (isExpanded) {
			arrowImg.setImageResource(R.drawable.triangle_down);
		} else {
			arrowImg.setImageResource(R.drawable.triangle_right);
		}
		// Group rows carry the CooperateHospital itself as their tag, not a holder.
		view.setTag(dt);

		return view;
	}

	/**
	 * The child layout has an avatar image, which this holder hides, and a count view, which it
	 * makes visible.
	 */
	class ViewHolder {
		CircularImage imageView;
		TextView nameTxt;
		TextView tv_num;

		public ViewHolder(View view) {
			nameTxt = (TextView) view.findViewById(R.id.name_txt);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
			tv_num.setVisibility(View.VISIBLE);
			imageView = (CircularImage) view.findViewById(R.id.head_img_c);		
			imageView.setVisibility(View.GONE);
			view.setTag(this);
		}
	}
}
