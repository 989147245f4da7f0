/*
 * Lists DrugStore records, with each store's name and address in one row. The ViewHolder
 * constructor looks up both views once, and bindView sets the two texts from a store.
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
import com.ixdavex.bybaselib.bean.DrugStore;

public class DrugStoreAdapter extends MyBaseAdapter<DrugStore, DrugStoreAdapter.ViewHolder> {

	Context context;

	public DrugStoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// Inflating against parent without attaching keeps the row's layout_ attributes and leaves
		// adding the view to the list.
		View view = inflater.inflate(R.layout.item_drug_store, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(DrugStore data, ViewHolder holder, int position) {
		holder.tv_drug_store_name.setText(data.getDrugstore_name());
		holder.tv_drug_store_address.setText(data.getAddress());
	}

	/**
	 * Keeps the two text views found in the constructor. Unlike the other holders, it does not
	 * keep the row root.
	 */
	public class ViewHolder {

		TextView tv_drug_store_name;
		TextView tv_drug_store_address;

		public ViewHolder(View view) {
			this.tv_drug_store_name = (TextView) view.findViewById(R.id.tv_drug_store_name);
			this.tv_drug_store_address = (TextView) view.findViewById(R.id.tv_drug_store_address);

		}
	}
}
