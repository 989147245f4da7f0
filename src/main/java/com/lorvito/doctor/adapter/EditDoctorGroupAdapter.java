/*
 * Shows DoctorGroup rows, each with a checkbox, and checks only the row whose position equals
 * selectedIndex. A checked change updates selectedIndex and calls notifyDataSetChanged, so every
 * visible row is rebound against the new value. Clicking a checked box reports that group's id to
 * OnCheckedListener.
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
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class EditDoctorGroupAdapter extends MyBaseAdapter<DoctorGroup, EditDoctorGroupAdapter.ViewHolder> {

	Context context;
	OnCheckedListener onCheckedListener;
	/**
	 * Starts at 0, the int default, so the first row shows as checked until setSelectedIndex is
	 * called.
	 */
	int selectedIndex;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public EditDoctorGroupAdapter(Context context, OnCheckedListener onCheckedListener) {
		this.context = context;
		this.onCheckedListener = onCheckedListener;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_edit_doctorgroup, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(DoctorGroup data, ViewHolder holder, int position) {
		holder.tvname.setText(data.getGroupName());

		// The old listener is cleared first because a recycled row still carries the one bound to
		// its earlier position. Without this, the setChecked calls below would fire it and move
		// selectedIndex.
		holder.checkbox.setOnCheckedChangeListener(null);
		if (position == selectedIndex) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					holder.checkbox.setChecked(true);
					selectedIndex = position;
					holder.checkbox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onCheckedListener.onChecked(data.getGroupId());
						}
					});
				} else {
					// Unchecking leaves selectedIndex unchanged, so the rebind that follows checks
					// this row again. For example, with selectedIndex 2, unchecking row 2 ends
					// with row 2 still checked.
					holder.checkbox.setChecked(false);
				}
				notifyDataSetChanged();
			}
		});
	}

	public interface OnCheckedListener {

		void onChecked(String groupid);
	}

	public class ViewHolder {

		public final TextView tvname;
		public final CheckBox checkbox;
		public final View root;

		public ViewHolder(View root) {
			this.checkbox = (CheckBox) root.findViewById(R.id.checkbox);
			this.tvname = (TextView) root.findViewById(R.id.tv_name);

			this.root = root;
		}

	}
}
