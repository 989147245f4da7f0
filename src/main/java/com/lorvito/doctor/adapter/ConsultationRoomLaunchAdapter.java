/*
 * Binds the list of consultations the current doctor launched, showing title, date and time
 * window, the joined/total count and a detail button. The button opens
 * CheckApplyConsultationActivity for that row's consultation_set_id, the same screen the
 * announcement list opens for the doctor's own announcements.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MyLaunchConsultationBean;
import com.lorvito.doctor.ui.activity.triage.consultation.CheckApplyConsultationActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 我发起的
 */
public class ConsultationRoomLaunchAdapter extends MyBaseAdapter<MyLaunchConsultationBean.DataList,ConsultationRoomLaunchAdapter.ViewHolder> {
    /**
     * Used only to start the detail activity.
     */
    private Context context;
    public ConsultationRoomLaunchAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated without attaching, so the list adds the row itself.
        View itemView = inflater.inflate(R.layout.adapter_consultation_record_launch, parent, false);
        ViewHolder itemHolder = new ViewHolder(itemView);
        return new ViewHolderPair<ViewHolder>(itemView, itemHolder);
    }

    @Override
    public void bindView(final MyLaunchConsultationBean.DataList entity, ViewHolder holder, int position) {
        holder.tvtheme.setText(entity.getConsultation_title());
        // For example, "yyyy-MM-dd HH:mm:ss" with "HH:mm:ss" times yields "yyyy-MM-dd
        // HH:mm-HH:mm".
        holder.tvdatetime.setText(StringUtils.getSubString(0, 10, entity.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));
        // For example, 2 joined of 4 daily groups shows "2/4", with no unit suffix.
        holder.tvnum.setText(entity.getReal_count()+"/"+entity.getDaily_total());
        // The entity is final so the listener captures this row's set id; rebinding replaces the
        // listener.
        holder.btndetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CheckApplyConsultationActivity.class).putExtra("consultation_set_id", entity.getConsultation_set_id()));
            }
        });
    }

    /**
     * Caches the row's title, time and count text views and the detail button.
     */
    public class ViewHolder {
        public final TextView tvtheme;
        public final TextView tvdatetime;
        public final TextView tvnum;
        public final Button btndetail;
        public final View root;
        public ViewHolder(View root) {
            tvtheme = (TextView) root.findViewById(R.id.tv_theme);
            tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
            tvnum = (TextView) root.findViewById(R.id.tv_num);
            btndetail = (Button) root.findViewById(R.id.btn_detail);
            this.root = root;
        }
    }
}
