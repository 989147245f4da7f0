/*
 * Shows the sections of a drug instruction, one row per DrugInstructionBean with its title and its
 * content text. The row is inflated once and its two text views are cached in the ViewHolder, and
 * bindView rewrites both strings on every bind.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DrugInstructionBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class DrugInstructionAdapter extends MyBaseAdapter<DrugInstructionBean, DrugInstructionAdapter.ViewHolder> {

	Context context;

	public DrugInstructionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_drug_instruction, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(DrugInstructionBean data, ViewHolder holder, int position) {

		holder.title.setText(data.getTitle());
		holder.content.setText(data.getContent());

	}

	/**
	 * The fields are private, but the enclosing adapter can still read them, because Java lets an
	 * outer class reach an inner class's private members.
	 */
	public class ViewHolder {

		private TextView title;
		private TextView content;

		public ViewHolder(View view) {
			this.title = (TextView) view.findViewById(R.id.title);
			this.content = (TextView) view.findViewById(R.id.content);
		}
	}
}
