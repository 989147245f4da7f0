/*
 * Shows schedule time slots as expandable rows, each with a count of patients in status "2" and a
 * nested list of all its patients. bindView rebuilds a ScheduleDetailYuyuePatientAdapter for the
 * slot's patients on every bind, and the bean's open flag carries the expanded or collapsed state
 * between binds. Tapping the header row flips the nested list's visibility and the arrow icon and
 * writes the new state back into the bean.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ScheduleDetailBean;
import com.lorvito.doctor.bean.ScheduleDetailPatientBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.view.NoScrollListView;

/**
 * 预约患者Adapter
 */
public class ScheduleDetailYuyueAdapter extends MyBaseAdapter<ScheduleDetailBean, ScheduleDetailYuyueAdapter.ViewHolder> {
    Context context;

    public ScheduleDetailYuyueAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_schedule_detail_yuyue, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(final ScheduleDetailBean bean, final ViewHolder holder, int position) {
        holder.tv_datetime.setText(bean.getDatetime());
        // Counts only patients whose status is "2", the state ScheduleDetailYuyuePatientAdapter
        // shows as "预约挂号" with a clickable name; statuses "1","2","2" give "（2）".
        int num = 0;
        for (ScheduleDetailPatientBean sdpBean : bean.getList()) {
            if ("2".equals(sdpBean.getStatus())) {
                num++;
            }
        }
        holder.tv_num.setText("（" + num + "）");
        //预约患者
        ScheduleDetailYuyuePatientAdapter adapter = new ScheduleDetailYuyuePatientAdapter(context);
        adapter.addAll(bean.getList());
        holder.lv_patient.setAdapter(adapter);
        // The bean's flag, not the current view state, decides how the row opens, so a slot the
        // user expanded stays expanded when it is bound again.
        if (bean.isOpen()) {
            holder.lv_patient.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageResource(R.drawable.arrow_bottom);
            bean.setOpen(true);
        } else {
            holder.lv_patient.setVisibility(View.GONE);
            holder.iv_arrow.setImageResource(R.drawable.arrow_right);
            bean.setOpen(false);
        }

        // setOnClickListener replaces any earlier listener, so a holder bound again toggles only
        // the bean from its latest bind.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the list's current visibility rather than the flag, then stores
                // the result in the bean so the next bind restores it.
                if (holder.lv_patient.getVisibility() == View.GONE) {
                    holder.lv_patient.setVisibility(View.VISIBLE);
                    holder.iv_arrow.setImageResource(R.drawable.arrow_bottom);
                    bean.setOpen(true);
                } else {
                    holder.lv_patient.setVisibility(View.GONE);
                    holder.iv_arrow.setImageResource(R.drawable.arrow_right);
                    bean.setOpen(false);
                }
            }
        });
    }

    /**
     * Caches the header click area, arrow, date and count labels, and the nested non-scrolling
     * patient list of one row.
     */
    protected class ViewHolder {
        private TextView tv_datetime;
        private TextView tv_num;
        private NoScrollListView lv_patient;
        private ImageView iv_arrow;
        private LinearLayout ll_click;

        public ViewHolder(View view) {
            ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            lv_patient = (NoScrollListView) view.findViewById(R.id.lv_patient);
        }
    }
}
