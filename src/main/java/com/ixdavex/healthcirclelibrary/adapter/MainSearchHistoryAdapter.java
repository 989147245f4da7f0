/*
 * Lists saved search strings, one per row, in the tv_content text view. buildViewAndHolder
 * inflates the row and caches the text view in a ViewHolder. bindView then only sets the text, so
 * a reused row simply has its old string overwritten.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.healthcirclelibrary.R;

public class MainSearchHistoryAdapter extends MyBaseAdapter<String, MainSearchHistoryAdapter.ViewHolder> {
	Context context;
	
	public MainSearchHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_mainsearch, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<MainSearchHistoryAdapter.ViewHolder>(view, holder);
	}

	@Override
	public void bindView(String item, ViewHolder holder, int pos) {
		// The string is shown exactly as stored, with no trimming or formatting.
		holder.tvcontent.setText(item);
	}

	public class ViewHolder {
		public final View root;
		public final TextView tvcontent;
		public ViewHolder(View root) {
			tvcontent = (TextView) root.findViewById(R.id.tv_content);
			this.root = root;
		}
	}

}
