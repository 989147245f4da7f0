/*
 * Binds rows of the joined-consultation list from MyJoinLookConsultationBean.DataList, showing
 * title, doctor, a status tag, the time window and a room button. Status "-1", "1" and "2" map to
 * blue "未开始" (not started), orange "进行中" (in progress) and gray "已结束" (ended) tags. The room
 * button works only when opinion_status is "1". In that case it takes back the icons and text
 * colours the holder captured at inflation, and it opens ConsultationRoomDetailActivity with the
 * consultation id, title and doctor name. Otherwise the button is disabled and greyed, with a gray
 * arrow icon on top.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MyJoinLookConsultationBean;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomDetailActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 我参与的，查看申请会诊
 */
public class ConsultationRoomApplyLookAdapter extends MyBaseAdapter<MyJoinLookConsultationBean.DataList,ConsultationRoomApplyLookAdapter.ViewHolder>{
    /**
     * Used to read colours and drawables and to start the room activity.
     */
    private Context context;
    public ConsultationRoomApplyLookAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Uses the same row layout as ConsultationRoomJoinAdapter, so both holders find the same
        // view ids.
        View itemView = inflater.inflate(R.layout.adapter_consultation_record_joinapplylook, parent, false);
        ViewHolder itemHolder = new ViewHolder(itemView);
        return new ViewHolderPair<ViewHolder>(itemView, itemHolder);
    }

    @Override
    public void bindView(final MyJoinLookConsultationBean.DataList entity, ViewHolder holder, int position) {
        holder.tvtheme.setText(entity.getConsultation_title());
        holder.tvdoctorName.setText(entity.getDoctor_name());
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
        // Same formatting as the other lists: for example, "yyyy-MM-dd HH:mm:ss" gives
        // "yyyy-MM-dd" and times give "HH:mm".
        holder.tvdatetime.setText(StringUtils.getSubString(0, 10, entity.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, entity.getStart_time()) + "-" + StringUtils.getSubString(0, 5, entity.getEnd_time()));
        //有权限的才能点击进入会诊室
        if("1".equals(entity.getOpinion_status())){
            // The original drawables and colour list are put back because an earlier bind of this
            // row may have greyed the button.
            holder.btnzhenshi.setEnabled(true);
            holder.btnzhenshi.setCompoundDrawables(holder.btnDrawables[0], holder.btnDrawables[1], holder.btnDrawables[2], holder.btnDrawables[3]);
            holder.btnzhenshi.setTextColor(holder.btnTextColors);
            holder.btnzhenshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras use the activity's own key constants, so the keys match what the room
                    // screen reads.
                    context.startActivity(new Intent(context,ConsultationRoomDetailActivity.class)
                            .putExtra(ConsultationRoomDetailActivity.intent_consultation_id,entity.getConsultation_id())
                            .putExtra(ConsultationRoomDetailActivity.intent_consultation_theme,entity.getConsultation_title())
                            .putExtra(ConsultationRoomDetailActivity.intent_consultation_doctorname,entity.getDoctor_name()));
                }
            });
        }else{
            // A disabled button does not deliver clicks, so a listener left from an earlier bind
            // of this row does not fire.
            holder.btnzhenshi.setEnabled(false);
            Drawable black = context.getResources().getDrawable(R.drawable.icon_arrow_circle_gray);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without them the icon would not appear.
            black.setBounds(0, 0, black.getMinimumWidth(), black.getMinimumHeight());
            // Only the top slot holds the gray arrow; the other three slots are cleared.
            holder.btnzhenshi.setCompoundDrawables(null,black, null, null);
            holder.btnzhenshi.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
        }
    }

    public class ViewHolder {
        public final TextView tvtheme;
        public final TextView tvdoctorName;
        public final TextView tvstatus;
        public final TextView tvdatetime;
        public final Button btnzhenshi;
        /**
         * Captured from the inflated button before any bind changes it; these are the only values
         * used to put back the enabled look.
         */
        private final Drawable[] btnDrawables;
        private final ColorStateList btnTextColors;
        public final View root;
        public ViewHolder(View root) {
            tvtheme = (TextView) root.findViewById(R.id.tv_theme);
            tvdoctorName = (TextView) root.findViewById(R.id.tv_doctorName);
            tvstatus = (TextView) root.findViewById(R.id.tv_status);
            tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
            btnzhenshi = (Button) root.findViewById(R.id.btn_zhenshi);
            btnDrawables = btnzhenshi.getCompoundDrawables();
            btnTextColors = btnzhenshi.getTextColors();
            this.root = root;
        }
    }
}
