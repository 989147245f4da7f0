/*
 * Inflates one row layout per activity and fills the row's name view from the bound ActivityBean.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ActivityBean;

/**
 * Rows of the activity list: the activity's name (a tap opens its page).
 */
public class ActivityAdapter extends MyBaseAdapter<ActivityBean, ActivityAdapter.ViewHolder> {

    public ActivityAdapter(Context context) {
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against parent without attaching gives the row the list's layout params and
        // leaves attaching to the list.
        View view = inflater.inflate(R.layout.adapter_activity, parent, false);
        return new ViewHolderPair<>(view, new ViewHolder(view));
    }

    @Override
    public void bindView(ActivityBean bean, ViewHolder holder, int position) {
        holder.tvName.setText(bean.getName());
    }

    public class ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            // The holder looks the name view up once, so bindView only sets text and does no
            // lookup.
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
