/*
 * Lists teams the doctor can apply to join, reusing the team row layout with its join button made
 * visible. Each row shows the head picture and hospital of the nested doctor object, the member
 * count and the first three label names. Tapping the join button opens the application form, and
 * tapping the body opens the team's detail screen; both pass the whole TeamBeanForApply as an
 * intent extra under that same key.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamBeanForApply;
import com.lorvito.doctor.bean.TeamLabel;
import com.lorvito.doctor.ui.activity.triage.team.ApplyTeamDetailActivity;
import com.lorvito.doctor.ui.activity.triage.team.ApplyTeamFillInActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.custom.vg.list.CustomListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分诊——申请团队adapter
 */
public class TeamForApplyAdapter extends MyBaseAdapter<TeamBeanForApply, TeamForApplyAdapter.ViewHolder> {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TeamForApplyAdapter(Context context) {
		this.context = context;
		// Shared singleton, which has to be configured before displayImage runs.
		imageLoader = ImageLoader.getInstance();

		// Same options as the plain team list: default doctor head for loading, empty URI and
		// failure, memory caching, and RGB_565 bitmaps at two bytes a pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head_doctor_men)
				.showImageForEmptyUri(R.drawable.default_head_doctor_men)
				.showImageOnFail(R.drawable.default_head_doctor_men)
				.cacheInMemory(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
	                                                     LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_team, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<>(view, holder);
	}

	@Override
	public void bindView(final TeamBeanForApply entity, ViewHolder holder, final int position) {
		// getDoctor() has to be non-null, since both the picture and the hospital are read from
		// it.
		if (!StringUtils.isBlank(entity.getDoctor().getHead_pic())) {
			imageLoader.displayImage(entity.getDoctor().getHead_pic(), holder.iv_head, options);
		} else {
			// Cancelling any pending load matters on a recycled row: otherwise an earlier team's
			// picture could finish loading after this line and replace the default head.
			imageLoader.cancelDisplayTask(holder.iv_head);
			holder.iv_head.setImageResource(R.drawable.default_head_doctor_men);
		}
		holder.tv_name.setText(entity.getTeam_name());
		holder.tv_hospital.setText(entity.getDoctor().getHosp_name());
		// The member list has to be non-null, since its size is the count shown.
		holder.tv_number.setText("成员  " + entity.getMemberlist().size());

		// A null or empty label list hides the label area.
		if(entity.getLablelist()!=null&&entity.getLablelist().size()>0){
			holder.ll_label.setVisibility(View.VISIBLE);
			// Emptied first so a recycled row does not stack the previous team's labels.
			holder.ll_label.removeAllViews();
			View labelview=LayoutInflater.from(context).inflate(R.layout.layout_customlistview,null);
			CustomListView ll = (CustomListView)labelview.findViewById(R.id.customListview);
			ll.setDividerHeight(10);
			ll.setDividerWidth(10);
			List<String> list=new ArrayList<String>();
			int count=0;
			for (TeamLabel label:entity.getLablelist()) {
				// count rises before the test, so labels 1 to 3 are added and the loop stops on
				// the fourth; e.g. five labels yield the first three names, two labels yield both.
				count++;
				if(3<count){
					break;
				}
				list.add(label.getLabel_name());
			}
			TeamLabelShowAdapter labelAdapter=new TeamLabelShowAdapter(context,list,null);

			ll.setAdapter(labelAdapter);
			holder.ll_label.addView(labelview);
		}else{
			holder.ll_label.setVisibility(View.GONE);
		}
		// Shown on every row; TeamAdapter inflates the same layout but never touches this view.
		holder.tv_add_team.setVisibility(View.VISIBLE);
		holder.tv_add_team.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Join-button tap: opens the application form for this team.
				Intent intent=new Intent(context,ApplyTeamFillInActivity.class);
				intent.putExtra("TeamBeanForApply",entity);
				context.startActivity(intent);
			}
		});
		holder.layout_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Body tap: opens the team's detail screen rather than the form.
				Intent intent=new Intent(context,ApplyTeamDetailActivity.class);
				intent.putExtra("TeamBeanForApply",entity);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Child views of one row, including the join button that TeamAdapter's holder does not look
	 * up.
	 */
	public class ViewHolder {
		public final LinearLayout layout_body;
		public final ImageView iv_head;
		public final TextView tv_name;
		public final TextView tv_hospital;
		public final LinearLayout ll_label;
		public final TextView tv_number;
		public final TextView tv_add_team;
		public final View root;

		public ViewHolder(View root) {
			layout_body = (LinearLayout)root.findViewById(R.id.layout_body);
			iv_head = (ImageView)root.findViewById(R.id.iv_head);
			tv_name = (TextView)root.findViewById(R.id.tv_name);
			tv_hospital = (TextView)root.findViewById(R.id.tv_hospital);
			ll_label=(LinearLayout)root.findViewById(R.id.ll_label);
			tv_number = (TextView)root.findViewById(R.id.tv_number);
			tv_add_team=(TextView)root.findViewById(R.id.tv_add_team);
			this.root = root;
		}
	}
}
