/*
 * Shows a row of dates, each with its date reformatted to MM月dd日 and its week label. One row is
 * highlighted as selected. setSelected stores the chosen date string and rebinds all rows, and
 * bindView compares that string with each bean's getData(). A match gets the theme background with
 * white text, and every other row gets the plain background with gray text. setSelected must run
 * before the first bind, because bindView calls equals on selectId.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoCalanderBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;

public class VideoScheduleCalanderAdapter extends MyBaseAdapter<VideoCalanderBean, VideoScheduleCalanderAdapter.ViewHolder> {

    private Context context;
    /**
     * Stores the raw getData() string, not the formatted text, so the comparison in bindView
     * matches bean values exactly.
     */
    private String selectId;

    public void setSelected(String selId) {
        this.selectId = selId;
        // The highlight moves only on this rebind. The previously selected row keeps its style
        // until the rebind runs.
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }

    public VideoScheduleCalanderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_video_schedule_calander, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final VideoCalanderBean bean, ViewHolder holder, final int position) {

        holder.tv_date.setText(DateUtil.StringToString(bean.getData(), "MM月dd日"));
        holder.tv_week.setText(bean.getWeek());
        // selectId is the receiver of equals, so it must not be null here. A bean whose data is
        // null just counts as unselected.
        if (selectId.equals(bean.getData())) {
            holder.layout_main.setBackgroundResource(R.drawable.btn_theme_allbg);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layout_main.setBackgroundResource(R.drawable.btn_theme_solid_bg_noradius);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.text_color2));
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.text_color1));
        }
    }

    /**
     * Holds the row background and its two labels, looked up once per inflated row.
     */
    public class ViewHolder {

        public final LinearLayout layout_main;
        public final TextView tv_date;
        public final TextView tv_week;

        public ViewHolder(View view) {
            layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
        }
    }
}
