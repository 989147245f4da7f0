/*
 * Shows doctor search results as a flat list whose rows use the same layout and selection rules as
 * the grouped doctor picker. Each bind restores the tick from ChooseDoctorActivity's static
 * selectDoctorIdList and reports ticks to the activity with addSendId or delSendId of kind 2.
 * Constructor flags can forbid choosing the current doctor or doctors of type "2".
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.CircularImage;

public class ChooseDoctorSearchAdapter extends
		MyBaseAdapter<Doctor, ChooseDoctorSearchAdapter.ViewHolder> {

	private Context context;
	private boolean isRadio;
	private boolean ifChooseOwn = true;
	private boolean ifChooseNutrition = true;
	private ChooseDoctorActivity mActivity;

	public ChooseDoctorSearchAdapter(Context context, boolean isRadio, boolean ifChooseOwn, boolean ifChooseNutrition) {
		this.context = context;
		// The context must be a ChooseDoctorActivity or this cast throws; selection changes are
		// sent to it.
		this.mActivity = (ChooseDoctorActivity) context;
		this.isRadio = isRadio;
		this.ifChooseOwn = ifChooseOwn;
		this.ifChooseNutrition = ifChooseNutrition;
	}

	@Override
	public com.ixdavex.bybaselib.base.ViewHolderPair<ViewHolder> buildViewAndHolder(
			ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_choose_doctor, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(final Doctor entity, final ViewHolder holder, int position) {
		HeadImageUtil.showDoctor(holder.ivhead, entity.getHeadPic(), entity.getDoctorSex());
		holder.tvname.setText(entity.getDoctorName());
		// Holders are reused across rows, so the old listener is detached before the box is reset.
		// Otherwise this setChecked would report the previous row's doctor to the activity.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(false);
		// A doctor matched by doctorId re-ticks the box while no listener is attached, so
		// restoring the tick sends nothing.
		for (Doctor doctor : ChooseDoctorActivity.selectDoctorIdList)
		{
			if (doctor.getDoctorId().equals(entity.getDoctorId()))
			{
				holder.checkBox.setChecked(true);
			}
		}
		final CheckBox checkbox = holder.checkBox;
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// These are the same guards as in the grouped adapter: a forbidden pick is
				// unticked and never reaches the activity.
				if (!ifChooseOwn && entity.getDoctorId().equals(UserDao.getDoctorId())) {
					PopupUtil.toast("抱歉，您不能选择自己");
					checkbox.setChecked(false);
					return;
				}
				if (!ifChooseNutrition && "2".equals(entity.getDoctorType())) {
					PopupUtil.toast("抱歉，您不能选择营养师");
					checkbox.setChecked(false);
					return;
				}
				if (isChecked)
				{
					checkbox.setChecked(true);
					// Adding passes the Doctor object, while removal passes only its doctorId.
					mActivity.addSendId(2, null, entity);
				}
				else
				{
					checkbox.setChecked(false);
					mActivity.delSendId(2, entity.getDoctorId());
				}
			}
		});
	}

	/**
	 * Holds the row's views, found once when the row is built, together with the row root.
	 */
	public class ViewHolder {
		public final CircularImage ivhead;
		public final TextView tvname;
		public final View root;
		public final CheckBox checkBox;

		public ViewHolder(View root) {
			this.ivhead = (CircularImage) root.findViewById(R.id.iv_head);
			this.tvname = (TextView) root.findViewById(R.id.tv_name);
			this.checkBox = (CheckBox) root.findViewById(R.id.doctor_checkbox);
			this.root = root;
		}
	}

}
