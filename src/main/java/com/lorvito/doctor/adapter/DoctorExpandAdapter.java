/*
 * Feeds an ExpandableListView with doctor groups, each group row showing the group name, the
 * number of doctors in parentheses and an arrow for its expanded state, and each child row showing
 * a doctor's name and avatar. The list of groups is held by reference: clear empties that list
 * object and addAll swaps in another, both followed by notifyDataSetChanged. Avatars load through
 * Universal Image Loader with the default doctor head as placeholder, and child rows are recycled
 * through a holder stored in the view's tag.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorExpandAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<DoctorGroup> doctorList;
	private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
	public DoctorExpandAdapter(List<DoctorGroup> doctorList, Context context) {
		this.doctorList = doctorList;
		this.context = context;
		imageLoader =ImageLoader.getInstance();
		// Loading, empty-URI and failure placeholders are all the default doctor head; images are
		// cached in memory only and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}
	/**
	 * 清空数据
	 */
	public void clear() {
		// A null list returns early, without notifying the view.
		if (doctorList == null) {
			return;
		}
		// Empties the same list object passed in, not a copy.
		doctorList.clear();
		notifyDataSetChanged();
	}
	/**
	 * 加所有数据
	 */

	public void addAll(List<DoctorGroup> doctorList) {
		// Replaces the held reference rather than appending to it.
		this.doctorList = doctorList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return doctorList.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		int count=0;
		// A group whose doctor list is null has zero children but is still shown.
		if(doctorList.get(groupPosition).getDoctorList()!=null) count=doctorList.get(groupPosition).getDoctorList().size();
		return count;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return doctorList.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check is needed while getChildrenCount reports 0 for a null doctor list.
		return doctorList.get(groupPosition).getDoctorList().get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Every child reports type 0, so of the three declared types only type 0's pool of
		// recycled views is ever handed back.
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 3;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view=null;
		// An empty list yields a blank View instead of reading position groupPosition.
		if(doctorList.size()<1){
			view=new View(context);
		}else{
			// Group rows are inflated fresh with no parent on every call; convertView is not
			// reused here.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_doctor_group, null);
			TextView columnTxt = (TextView) view.findViewById(R.id.column_text);
			TextView numTxt = (TextView) view.findViewById(R.id.num_text);
			ImageView arrowImg = (ImageView) view.findViewById(R.id.item_arrow);
			DoctorGroup dt = doctorList.get(groupPosition);
			columnTxt.setText(dt.getGroupName());
			// A null doctor list counts as 0; a group with 4 doctors shows "(4)".
			int num=dt.getDoctorList()!=null?dt.getDoctorList().size():0;
			numTxt.setText("("+num+")");
			if (isExpanded) {
				arrowImg.setImageResource(R.drawable.triangle_down);
			} else {
				arrowImg.setImageResource(R.drawable.triangle_right);
			}
			// Group rows carry their DoctorGroup as the tag.
			view.setTag(dt);
		}
		return view;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Doctor d = doctorList.get(groupPosition).getDoctorList().get(childPosition);
		ViewHolder holder = null;
		// A new row's ViewHolder sets itself as the view's tag, so the tag read below works for
		// both new and recycled rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_doctor, null);
			holder = new ViewHolder(convertView);
		}
		holder = (ViewHolder) convertView.getTag();
		
		holder.nameTxt.setText(StringUtils.nullStrToEmpty(d.getDoctorName()));
		// With a head picture URL the image is loaded asynchronously into the recycled ImageView.
		if(StringUtils.isNotBlank(d.getHeadPic())){
			imageLoader.displayImage(d.getHeadPic(), holder.imageView, options);
		}else{
			// Without one, any pending load on this recycled ImageView is cancelled so a late
			// image from an earlier doctor cannot replace the default head set next.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_head_doctor_men);
		}

		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		CircularImage imageView;
		TextView nameTxt;
		TextView infoTxt;

		public ViewHolder(View view) {
			imageView = (CircularImage)view.findViewById(R.id.iv_head);
			nameTxt = (TextView) view.findViewById(R.id.tv_name);
			infoTxt=(TextView) view.findViewById(R.id.tv_info);
			// Storing the holder as the tag is what lets getChildView read it back for every row.
			view.setTag(this);
		}
	}
}
