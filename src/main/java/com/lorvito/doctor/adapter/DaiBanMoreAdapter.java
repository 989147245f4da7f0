/*
 * Binds to-do items into rows of the adapter_daiban_more layout, showing each item's content and
 * its publish date. Unlike the shorter to-do list, the date text is shown as stored, with no
 * reformatting and no blank check.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ToDoItemsBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * Description: 待办
 */
public class DaiBanMoreAdapter extends MyBaseAdapter<ToDoItemsBean, DaiBanMoreAdapter.ViewHolder> {

    private Context context;

    public DaiBanMoreAdapter(Context c) {
        this.context = c;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_daiban_more, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(ToDoItemsBean bean, ViewHolder viewHolder, int position) {

        viewHolder.tvname.setText(bean.getContent());

        // The date goes into the view unchanged; a null date gives an empty TextView, since
        // TextView shows null as empty text.
        viewHolder.tvtime.setText(bean.getPublicDate());

    }

    public class ViewHolder {
        public final TextView tvname;
        public final TextView tvtime;
        public final View root;

        public ViewHolder(View root) {
            this.tvname = (TextView) root.findViewById(R.id.tv_name);
            this.tvtime = (TextView) root.findViewById(R.id.tv_time);
            this.root = root;
        }
    }

}
