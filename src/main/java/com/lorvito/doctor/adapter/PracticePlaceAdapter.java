/*
 * Shows practice places, one per row, as a hospital line plus a status text and icon chosen from
 * the place's status code. bindView builds the hospital line and maps the code to a label, a
 * colour and an icon. getItemViewType reuses the same code as the row's view type.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PracticePlaceBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.List;

public class PracticePlaceAdapter extends MyBaseAdapter<PracticePlaceBean, PracticePlaceAdapter.ViewHolder> {

	Context context;

	public PracticePlaceAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_practice_place, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(PracticePlaceBean practicePlaceBean, ViewHolder holder, int position) {


		// The hospital line joins name and department, e.g. name "A" and department "B" give
		// "A(B)"; a blank part is left out, so a department alone gives "(B)".
		StringBuffer tvhospInfo = new StringBuffer();
		if (StringUtils.isNotBlank(practicePlaceBean.getHospName())){
			tvhospInfo.append(practicePlaceBean.getHospName());
		}
		if (StringUtils.isNotBlank(practicePlaceBean.getDeptName())){
			tvhospInfo.append("(" + practicePlaceBean.getDeptName() + ")");
		}
		holder.tvhospital.setText(tvhospInfo.toString());
		//状态 1未认证 2已认证 3待审核 4审核不通过 5禁用
		holder.ivstatus.setVisibility(View.VISIBLE);
		// The icon is made visible just before this chain because the default and disabled
		// branches hide it, and a reused row may still carry that hidden state.
		if("1".equals(practicePlaceBean.getStatus())){
			holder.tvstatus.setText("未认证");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.chengse));
			holder.ivstatus.setImageResource(R.drawable.icon_practice_no);
		}else if("2".equals(practicePlaceBean.getStatus())){
			// A verified place marked as default shows a default label with no icon instead of the
			// verified label and icon.
			if(StringUtils.isEqual("1",practicePlaceBean.getIsDefault())){
				holder.ivstatus.setVisibility(View.GONE);
				holder.tvstatus.setText("默认");
				holder.tvstatus.setTextColor(context.getResources().getColor(R.color.text_color));
			}else {
				holder.tvstatus.setText("已认证");
				holder.tvstatus.setTextColor(context.getResources().getColor(R.color.theme));
				holder.ivstatus.setImageResource(R.drawable.icon_practice_yes);
			}

		}else if("3".equals(practicePlaceBean.getStatus())){
			holder.tvstatus.setText("待审核");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.orange));
			holder.ivstatus.setImageResource(R.drawable.icon_practice_on);
		}else if("4".equals(practicePlaceBean.getStatus())){
			holder.tvstatus.setText("审核不通过");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.text_color));
			holder.ivstatus.setImageResource(R.drawable.icon_practice_fail);
		}else if ("5".equals(practicePlaceBean.getStatus())){
			holder.ivstatus.setVisibility(View.GONE);
			holder.tvstatus.setText("禁用");
			holder.tvstatus.setTextColor(context.getResources().getColor(R.color.text_color1));
			// Only the disabled state also recolours the hospital line.
			holder.tvhospital.setTextColor(context.getResources().getColor(R.color.text_color1));
		}
	}

	public class ViewHolder {
		/**
		 * Public final fields, each found once in the row layout when the holder is built.
		 */
		public final View root;
		public final TextView tvhospital;
		public final TextView tvstatus;
		public final ImageView ivstatus;

		public ViewHolder(View root) {
			this.tvhospital = (TextView) root.findViewById(R.id.tv_hospital);
			this.ivstatus = (ImageView) root.findViewById(R.id.iv_status);
			this.tvstatus = (TextView) root.findViewById(R.id.tv_status);
			this.root = root;
		}
	}
	@Override
	public int getItemViewType(int position) {
		// The status string is parsed as the view type, e.g. "3" gives 3. A blank status is
		// treated as 5, the same type as a disabled place.
		List<PracticePlaceBean> list = getBeanListCopy();
		int type = 5;
		if (StringUtils.isNotBlank(list.get(position).getStatus())){
			 type = Integer.parseInt(list.get(position).getStatus()) ;
		}
		return  type;
	}
}
