/*
 * Shows prescription records, one per row, with the effective date, the symptom in the diagnosis
 * field, the patient name and a status badge. bindView folds several source statuses into four
 * badge styles. Each style sets the text, text colour and background together.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class PrescriptionRecordAdapter extends MyBaseAdapter<PrescriptionRecordBean, PrescriptionRecordAdapter.ViewHolder> {

	Context context;

	public PrescriptionRecordAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// Each row is inflated without attaching it to the parent, since rows are handed back to
		// the list.
		View view = inflater.inflate(R.layout.adapter_chufang_record, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(PrescriptionRecordBean bean, ViewHolder holder, int position) {

		// Values are shown as the bean gives them, with no formatting of the date.
		holder.tv_date.setText(bean.getEffective_date());
		holder.tv_diagnosis.setText(bean.getSymptom());
		holder.tv_patient.setText(bean.getPatient_name());

		// 有效 | 未取药 | 未选店 -> 待取药 黄色；作废 -> 已作废 灰；失效 -> 已失效 红；已取药 -> 已取药 绿
		if("有效".equals(bean.getStatus()) || "未取药".equals(bean.getStatus()) || "未选店".equals(bean.getStatus())){
			// Three different source statuses end here, so the badge does not tell them apart.
			holder.tv_chufang_status.setText("待取药");
			holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
			holder.tv_chufang_status.setBackgroundResource(R.drawable.status_orange_bg);
		}else if ("作废".equals(bean.getStatus())){
			// Each branch sets all three badge properties, so a reused row that moves between
			// these statuses keeps no style from before.
			holder.tv_chufang_status.setText("已作废");
			holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
			holder.tv_chufang_status.setBackgroundResource(R.drawable.status_gray_bg);

		}else if ("失效".equals(bean.getStatus())){
			holder.tv_chufang_status.setText("已失效");
			holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_red_txt));
			holder.tv_chufang_status.setBackgroundResource(R.drawable.status_red_bg);
		}else if ("已取药".equals(bean.getStatus())){
			holder.tv_chufang_status.setText("已取药");
			holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_green_txt));
			holder.tv_chufang_status.setBackgroundResource(R.drawable.status_green_bg);
		}

	}

	/**
	 * Holds the four text views found once per inflated row, so bindView does not search the
	 * layout again.
	 */
	public class ViewHolder {
		TextView tv_date ;
		TextView tv_chufang_status ;
		TextView tv_diagnosis ;
		TextView tv_patient ;

		public ViewHolder(View view) {
			this.tv_date = (TextView)view.findViewById(R.id.tv_date);
			this.tv_chufang_status = (TextView)view.findViewById(R.id.tv_chufang_status);
			this.tv_diagnosis = (TextView)view.findViewById(R.id.tv_diagnosis);
			this.tv_patient = (TextView)view.findViewById(R.id.tv_patient);
		}
	}

}
