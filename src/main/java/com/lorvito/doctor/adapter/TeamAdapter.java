/*
 * Shows triage teams as rows with a head picture, team and hospital names, member count and up to
 * three labels, and opens the team's detail screen on tap. Head pictures load through the shared
 * Universal Image Loader instance with one set of display options built in the constructor. Labels
 * arrive as one comma-separated string, which bindView splits and feeds into a freshly inflated
 * custom list view with a new label adapter each time a row binds.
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
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.ui.activity.triage.team.TeamDetailActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.custom.vg.list.CustomListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分诊——团队adapter
 */
public class TeamAdapter extends MyBaseAdapter<TeamBean, TeamAdapter.ViewHolder> {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TeamAdapter(Context context) {
		this.context = context;
		// Process-wide singleton, which has to be configured before displayImage runs.
		imageLoader = ImageLoader.getInstance();

		// The default doctor head shows while loading, for an empty URI and on failure; decoded
		// bitmaps stay in the memory cache, and RGB_565 uses two bytes a pixel against four for
		// ARGB_8888.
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
	public void bindView(final TeamBean entity, ViewHolder holder, final int position) {
		// Reset first so a recycled row never keeps the previous team's picture when this team has
		// no head picture.
		holder.iv_head.setImageResource(R.drawable.default_head_doctor_men);
		if (StringUtils.isNotBlank(entity.getHead_pic())) {
			imageLoader.displayImage(entity.getHead_pic(), holder.iv_head, options);
		}
		holder.tv_name.setText(entity.getTeam_name());
		holder.tv_hospital.setText(entity.getHosp_name());
		// The count is the member list's size, so that list has to be non-null.
		holder.tv_number.setText("成员  " + entity.getCon_team_member_list().size());

		if(StringUtils.isBlank(entity.getLabel_name())){
			holder.ll_label.setVisibility(View.GONE);
		}else{
			holder.ll_label.setVisibility(View.VISIBLE);
			// Emptied before adding so a recycled row does not stack the previous team's label
			// views.
			holder.ll_label.removeAllViews();
			View labelview=LayoutInflater.from(context).inflate(R.layout.layout_customlistview,null);
			CustomListView ll = (CustomListView)labelview.findViewById(R.id.customListview);
			ll.setDividerHeight(10);
			ll.setDividerWidth(10);
			// e.g. "a,b,c,d" splits into four labels of which a, b and c are shown, while "a,b"
			// shows both.
			String[] labels=entity.getLabel_name().split(",");
			List<String> listLabel=new ArrayList<>();
			// Above three labels only the first three are kept; three or fewer are copied as they
			// are.
			if(3<labels.length){
				listLabel.add(labels[0]);
				listLabel.add(labels[1]);
				listLabel.add(labels[2]);
			}else{
				for (String s:labels) {
					listLabel.add(s);
				}
			}
			// A new label adapter is built per bind over the trimmed list.
			TeamLabelShowAdapter labelAdapter=new TeamLabelShowAdapter(context,listLabel,null);

			ll.setAdapter(labelAdapter);
			holder.ll_label.addView(labelview);
		}

		// Tapping anywhere on the body opens the detail screen with the team id under the key
		// team_id.
		holder.layout_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, TeamDetailActivity.class);
				intent.putExtra("team_id",entity.getConsultation_doctor_team_id());
				context.startActivity(intent);
			}
		});
	}

	public class ViewHolder {
		public final LinearLayout layout_body;
		public final ImageView iv_head;
		public final TextView tv_name;
		public final TextView tv_number;
		public final TextView tv_hospital;
		public final LinearLayout ll_label;
		public final View root;

		public ViewHolder(View root) {
			layout_body = (LinearLayout)root.findViewById(R.id.layout_body);
			iv_head = (ImageView)root.findViewById(R.id.iv_head);
			tv_name = (TextView)root.findViewById(R.id.tv_name);
			tv_number = (TextView)root.findViewById(R.id.tv_number);
			tv_hospital = (TextView)root.findViewById(R.id.tv_hospital);
			ll_label=(LinearLayout)root.findViewById(R.id.ll_label);
			this.root = root;
		}
	}
}
