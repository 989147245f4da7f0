/*
 * Lists one row per weekday setting, each with its week label and either a GridView of its time
 * slots or an empty-state view. On every bind it creates a fresh VideoSetCalanderItemAdapter with
 * the current isDelete value and fills it with the bean's slot list. setIsDelete therefore reaches
 * the nested grids only through the rebind that notifyDataSetChanged triggers.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoSetCalanderBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class VideoSetCalanderAdapter extends MyBaseAdapter<VideoSetCalanderBean, VideoSetCalanderAdapter.ViewHolder> {

    private Context context;
    private boolean isDelete = false;

    public VideoSetCalanderAdapter(Context context) {
        this.context = context;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_video_set_calander, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final VideoSetCalanderBean bean, ViewHolder holder, final int position) {

        holder.tv_week.setText(bean.getWeek());
        // A null list and an empty list are handled the same way: the grid is hidden and
        // view_nodata is shown.
        if (bean.getList() != null && bean.getList().size() > 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.view_nodata.setVisibility(View.GONE);

            // The child adapter takes isDelete only in its constructor, so creating a new one on
            // each bind is how the current mode reaches the grid.
            VideoSetCalanderItemAdapter mAdapter = new VideoSetCalanderItemAdapter(context, isDelete);
            holder.gridView.setAdapter(mAdapter);
            mAdapter.addAll(bean.getList());
        } else {
            holder.gridView.setVisibility(View.GONE);
            holder.view_nodata.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder {
        public final View view_nodata;
        public final TextView tv_week;
        public final GridView gridView;

        public ViewHolder(View view) {
            view_nodata = view.findViewById(R.id.view_nodata);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
            gridView = (GridView) view.findViewById(R.id.gridView);
        }
    }
}
