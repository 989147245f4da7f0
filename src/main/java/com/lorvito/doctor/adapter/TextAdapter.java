/*
 * Adapter that shows each String item as one row of text with the row's left icon hidden.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class TextAdapter extends MyBaseAdapter<String, TextAdapter.ViewHolder> {

    Context context;

    public TextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates against the parent with attachToRoot false, so the row gets the parent's layout
     * params while the list view does the attaching.
     */
    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_textview, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(String data, ViewHolder holder, int pos) {
        // Hidden with GONE on every bind, so the icon is not shown for any row this holder fills.
        holder.ivleft.setVisibility(View.GONE);
        holder.tvcontent.setText(data);
    }

    public class ViewHolder {
        public final ImageView ivleft;
        public final TextView tvcontent;
        public final View root;

        /**
         * Looks up the icon and text views once per inflated row so bindView need not search the
         * view tree again.
         */
        public ViewHolder(View root) {
            this.ivleft = (ImageView) root.findViewById(R.id.iv_left);
            this.tvcontent = (TextView) root.findViewById(R.id.tv_content);
            this.root = root;
        }

    }
}
