/*
 * Shows past search strings as a list. Each row holds the text and a left-hand image whose click
 * reports the row's position to MyOnClickListener. The adapter keeps no state beyond the context
 * and the listener given to its constructor.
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

// 查询-历史记录
public class GlobalSearchHistoryAdapter extends MyBaseAdapter<String, GlobalSearchHistoryAdapter.ViewHolder> {

    Context context;
    MyOnClickListener listener;

    public GlobalSearchHistoryAdapter(Context context, MyOnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_textview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(String text, ViewHolder holder, int position) {
        // A new click listener is set on every bind, so a recycled row reports its current
        // position rather than the one from its first binding. Only the position is passed, not
        // the text.
        holder.ivleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

        holder.tvcontent.setText(text);
    }

    public class ViewHolder {
        public final View root;
        public final ImageView ivleft;
        public final TextView tvcontent;

        public ViewHolder(View root) {
            this.ivleft = (ImageView) root.findViewById(R.id.iv_left);
            this.tvcontent = (TextView) root.findViewById(R.id.tv_content);
            this.root = root;
        }

    }

    /**
     * Receives the position of the row whose left image was clicked.
     */
    public interface MyOnClickListener {
        void onClick(int position);
    }

}
