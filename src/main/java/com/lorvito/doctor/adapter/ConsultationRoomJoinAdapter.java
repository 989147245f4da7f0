/*
 * Binds the ordinary joined-consultation list from ConsultationRoomBean into the same row layout
 * the apply-look list uses, showing title, doctor name, a status tag and the time window. Status
 * "-1", "1" and "2" give blue, orange and gray tags. Unlike that list, this adapter never changes
 * the room button's state or look. Every row's button opens ConsultationRoomDetailActivity with
 * the consultation id, title and doctor name.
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
import com.lorvito.doctor.bean.ConsultationRoomBean;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomDetailActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 我参与的，普通申请会诊
 */
public class ConsultationRoomJoinAdapter extends MyBaseAdapter<ConsultationRoomBean,ConsultationRoomJoinAdapter.ViewHolder>{
    /**
     * Used to read status colours and to start the room activity.
     */
    private Context context;
    public ConsultationRoomJoinAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Shares its layout with ConsultationRoomApplyLookAdapter, so the same view ids are looked
        // up.
        View itemView = inflater.inflate(R.layout.adapter_consultation_record_joinapplylook, parent, false);
        ViewHolder itemHolder = new ViewHolder(itemView);
        return new ViewHolderPair<ViewHolder>(itemView, itemHolder);
    }

    @Override
    public void bindView(final ConsultationRoomBean entity, ViewHolder holder, int position) {
        holder.tvtheme.setText(entity.getConsultation_title());
        holder.tvdoctorName.setText(entity.getDoctor_name());
        // Each matched status sets text, colour and background together, so a reused row does not
        // mix two states.
        if("-1".equals(entity.getStatus())){
            //未开始
            holder.tvstatus.setText("未开始");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_blue_bg);
        }else if ("1".equals(entity.getStatus())){
            //进行中
            holder.tvstatus.setText("进行中");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_orange_bg);
        }else if("2".equals(entity.getStatus())){
            //已结束
            holder.tvstatus.setText("已结束");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_gray_bg);
        }
        // A date "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", and times "HH:mm:ss" become "HH:mm".
        holder.tvdatetime.setText(StringUtils.getSubString(0, 10, entity.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));

        // A fresh listener on each bind replaces the one from the row's earlier entity, so a click
        // opens the room of the entity now shown.
        holder.btnzhenshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,ConsultationRoomDetailActivity.class)
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_id,entity.getConsultation_id())
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_theme,entity.getConsultation_title())
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_doctorname,entity.getDoctor_name()));
            }
        });
    }

    /**
     * Finds the row's four text views and the room button once, when the row is inflated.
     */
    public class ViewHolder {
        public final TextView tvtheme;
        public final TextView tvdoctorName;
        public final TextView tvstatus;
        public final TextView tvdatetime;
        public final Button btnzhenshi;
        public final View root;
        public ViewHolder(View root) {
            tvtheme = (TextView) root.findViewById(R.id.tv_theme);
            tvdoctorName = (TextView) root.findViewById(R.id.tv_doctorName);
            tvstatus = (TextView) root.findViewById(R.id.tv_status);
            tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
            btnzhenshi = (Button) root.findViewById(R.id.btn_zhenshi);
            this.root = root;
        }
    }

}
