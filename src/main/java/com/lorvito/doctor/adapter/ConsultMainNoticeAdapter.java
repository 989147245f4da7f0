/*
 * Renders consultation announcements as rows showing a doctor head, a personal or team
 * consultation icon and a coloured tag for the consultation method. Each row also shows the
 * doctor's details, the date and time range, group progress, the topic and an introduction.
 * buildViewAndHolder inflates adapter_consultation_notice with its cached views, and bindView maps
 * one GonggaoBean.DataList onto them. Type codes are compared as strings, and an unrecognised code
 * leaves the matching view as it was.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GonggaoBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

public class ConsultMainNoticeAdapter extends MyBaseAdapter<GonggaoBean.DataList, ConsultMainNoticeAdapter.ViewHolder> {

    /**
     * Needed in bindView to resolve the tag colours from resources.
     */
    Context context;

    public ConsultMainNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_consultation_notice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(GonggaoBean.DataList data, ViewHolder holder, int position) {

        // Head photo loading is handed to HeadImageUtil rather than to an ImageLoader held by this
        // adapter.
        HeadImageUtil.showDoctor(holder.iv_doctor_head, data.getHead_pic(), null);

        // Type 1 gives the personal icon and type 2 the team icon. Any other value sets nothing,
        // so a reused row keeps whatever icon it last had.
        if ("1".equals(data.getConsultation_announcement_type())) {
            holder.iv_consultation_type.setImageResource(R.drawable.icon_personal_consultation);
        } else if ("2".equals(data.getConsultation_announcement_type())) {
            holder.iv_consultation_type.setImageResource(R.drawable.icon_team_consultation);
        }

        // A blank set type counts as type 1, so text-and-image is the default method, while type 2
        // selects video with the orange colours. Text, text colour and background are set together
        // so a reused row never mixes one method's label with another's colours.
        if(StringUtils.isBlank(data.getConsultation_set_type())||"1".equals(data.getConsultation_set_type())){
            holder.tv_consultation_method.setText("图文会诊");
            holder.tv_consultation_method.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            holder.tv_consultation_method.setBackgroundColor(context.getResources().getColor(R.color.status_green_bg));
        }else if("2".equals(data.getConsultation_set_type())){
            holder.tv_consultation_method.setText("视频会诊");
            holder.tv_consultation_method.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tv_consultation_method.setBackgroundColor(context.getResources().getColor(R.color.status_orange_bg));
        }
        holder.tv_doctor_name.setText(data.getDoctor_name()); //医生名字
        holder.tv_doctor_title.setText(data.getTitle_name()); //医生职称
        holder.tv_hospital_office.setText(data.getHosp_name()+"   "+data.getDepartment_name()); //医生医院科室
        // The date goes through DateUtil with the pattern yyyy-MM-dd. The start and end times are
        // cut by StringUtils.getSubString over the range 0 to 5, so a time such as 08:30:00 gives
        // 08:30.
        String date = DateUtil.StringToString(data.getConsultation_date(), "yyyy-MM-dd");
        String starttime = StringUtils.getSubString(0, 5, data.getStart_time());
        String endtime = StringUtils.getSubString(0, 5, data.getEnd_time());
        // The line reads as the time label, the date, then start-end, for example 08:30-11:30
        // after the date.
        holder.tv_consultation_date.setText("时间  " + date + "  " + starttime + "-" + endtime); //会诊时间
        // Progress is the real count over the daily total, followed by the group unit: 3 of 10
        // shows as 3/10 and then the unit.
        holder.tv_group_num.setText(data.getReal_count()+"/"+data.getDaily_total()+"组"); //会诊进度
        holder.tv_consultation_theme.setText("主题  "+data.getConsultation_title()); //会诊主题
        holder.tv_consultation_instruction.setText("介绍  "+data.getConsultation_memo()); //会诊介绍
    }

    public class ViewHolder {
        CircularImage iv_doctor_head;
        ImageView iv_consultation_type;
        TextView tv_doctor_name;
        TextView tv_doctor_title;
        TextView tv_hospital_office;
        TextView tv_consultation_method;
        TextView tv_consultation_date;
        TextView tv_group_num;
        TextView tv_consultation_theme;
        TextView tv_consultation_instruction;

        public ViewHolder(View view) {
            this.iv_doctor_head = (CircularImage) view.findViewById(R.id.iv_doctor_head);
            this.iv_consultation_type = (ImageView) view.findViewById(R.id.iv_consultation_type);
            this.tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
            this.tv_doctor_title = (TextView) view.findViewById(R.id.tv_doctor_title);
            this.tv_hospital_office = (TextView) view.findViewById(R.id.tv_hospital_office);
            this.tv_consultation_method = (TextView) view.findViewById(R.id.tv_consultation_method);
            this.tv_consultation_date = (TextView) view.findViewById(R.id.tv_consultation_date);
            this.tv_group_num = (TextView) view.findViewById(R.id.tv_group_num);
            this.tv_consultation_theme = (TextView) view.findViewById(R.id.tv_consultation_theme);
            this.tv_consultation_instruction = (TextView) view.findViewById(R.id.tv_consultation_instruction);
        }
    }
}
