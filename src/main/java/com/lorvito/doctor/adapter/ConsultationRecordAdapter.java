/*
 * Binds the list of consultations the current doctor started or joined. Each row shows the date
 * and time window, the title, the doctor name and a status tag. The tag's text, colour and
 * background all follow is_self_consultation: blue "我发起的" (started by me) when true, and orange
 * "我参与的" (joined by me) otherwise.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ConsultationRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 我发起的，我参与的
 */
public class ConsultationRecordAdapter extends MyBaseAdapter<ConsultationRecordBean,ConsultationRecordAdapter.ViewHolder> {
    /**
     * Used only to read status colours.
     */
    private Context context;
    public ConsultationRecordAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated without attaching, so the list adds the row itself.
        View itemView = inflater.inflate(R.layout.adapter_consultation_record, parent, false);
        ViewHolder itemHolder = new ViewHolder(itemView);
        return new ViewHolderPair<ViewHolder>(itemView, itemHolder);
    }

    @Override
    public void bindView(ConsultationRecordBean entity, ViewHolder holder, int position) {
        // A date "yyyy-MM-dd HH:mm:ss" is cut to characters 0–10 and each time to 0–5, giving
        // "yyyy-MM-dd   HH:mm-HH:mm" with no prefix.
        holder.tvdatetime.setText(StringUtils.getSubString(0, 10, entity.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));
        holder.tvtheme.setText(entity.getConsultation_title());
        holder.tvdoctorName.setText(entity.getDoctor_name());
        //是否是我发起的会诊
        if(entity.is_self_consultation()){
            //是否是我发起的会诊
            holder.tvstatus.setText("我发起的");
            // Both branches set text, text colour and background together, so a reused row never
            // keeps the other state's styling.
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_blue_bg);
        }else{
            //是否是我参与的会诊
            holder.tvstatus.setText("我参与的");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_orange_bg);
        }
    }

    /**
     * Caches the four text views of one row, found once at inflation.
     */
    public class ViewHolder {
        public final TextView tvdatetime;
        public final TextView tvstatus;
        public final TextView tvdoctorName;
        public final TextView tvtheme;
        public final View root;

        public ViewHolder(View root) {
            tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
            tvstatus = (TextView) root.findViewById(R.id.tv_status);
            tvdoctorName = (TextView) root.findViewById(R.id.tv_doctorName);
            tvtheme = (TextView) root.findViewById(R.id.tv_theme);
            this.root = root;
        }
    }
}
