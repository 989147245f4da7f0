/*
 * Binds to-do items into rows that show the item's content and its publish date reduced to month
 * and day, using MyBaseAdapter's build-then-bind steps.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ToDoItemsBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;

/**
 * Description: 待办
 */
public class DaiBanAdapter extends MyBaseAdapter< ToDoItemsBean, DaiBanAdapter.ViewHolder> {

    private Context context;

    public DaiBanAdapter(Context c) {
        this.context = c;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_daiban, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(ToDoItemsBean bean, ViewHolder viewHolder, int position) {

        viewHolder.tvname.setText(bean.getContent());

        // A blank date still sets empty text, so a recycled row never keeps the previous item's
        // date.
        if (StringUtils.isBlank(bean.getPublicDate())) {
            viewHolder.tvtime.setText("");
        } else {
            // The stored date string is reformatted by DateUtil to "MM/dd"; a date on 5 March
            // shows as "03/05".
            String strTime = DateUtil.StringToString(bean.getPublicDate(), "MM/dd");
            viewHolder.tvtime.setText(strTime);
        }

    }

    public class ViewHolder {
        public final TextView tvname;
        public final TextView tvtime;
        /**
         * The row's root view is kept alongside its text views.
         */
        public final View root;

        public ViewHolder(View root) {
            this.tvname = (TextView) root.findViewById(R.id.tv_name);
            this.tvtime = (TextView) root.findViewById(R.id.tv_time);
            this.root = root;
        }
    }

}
