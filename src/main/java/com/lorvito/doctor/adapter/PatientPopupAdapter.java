/*
 * Shows a list of plain strings, one per row, each in the single text view of the popup item
 * layout.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 患者 popupwindow 列表
 * 
 */
public class PatientPopupAdapter extends MyBaseAdapter<String, PatientPopupAdapter.ViewHolder> {

	Context context;

	public PatientPopupAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// Inflating with attachToRoot false lets the parent supply layout params while leaving the
		// row unattached, as an adapter row must be.
		View view = inflater.inflate(R.layout.item_patient_popup, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(String str, ViewHolder holder, int position) {
		// The string is shown as given, with no trimming or null handling here.
		holder.tv.setText(str);
	}

	class ViewHolder {
		private TextView tv;

		public ViewHolder(View holderView) {
			tv = (TextView) holderView.findViewById(R.id.patient_popup_tv);
		}
	}
}
