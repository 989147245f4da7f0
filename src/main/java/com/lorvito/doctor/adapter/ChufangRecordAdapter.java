/*
 * Shows a doctor's prescription records as a list. Each row shows the effective date, the patient
 * name, a diagnosis line and a colored status badge. buildViewAndHolder inflates a row and its
 * holder, and bindView maps one PrescriptionRecordBean onto it. The badge is chosen from the
 * record's status string, and a non-blank order status then replaces it. The diagnosis label and
 * content switch on the prescription type.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 处方记录List适配器
 */
public class ChufangRecordAdapter extends MyBaseAdapter<PrescriptionRecordBean, ChufangRecordAdapter.ViewHolder> {

    /**
     * Used only to resolve the badge text colors.
     */
    Context context;

    public ChufangRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflated against the parent without attaching, so the parent's layout params apply to the
     * row.
     */
    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_chufang_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(PrescriptionRecordBean recordBean, ViewHolder viewHolder, int position) {
        //开始时间
        viewHolder.tv_date.setText(recordBean.getEffective_date());
        //患者名称
        viewHolder.tv_patient.setText(recordBean.getPatient_name());

        // Type "80" shows the 证型 label filled from disease_type. Any other type, including null,
        // shows the 诊断 label filled from symptom.
        if ("80".equals(recordBean.getPrescription_type())){
            viewHolder.tv_diagnosis_title.setText("证型");
            viewHolder.tv_diagnosis.setText(recordBean.getDisease_type());
        }else {
            viewHolder.tv_diagnosis_title.setText("诊断");
            viewHolder.tv_diagnosis.setText(recordBean.getSymptom());
        }

        // Three raw statuses, 有效, 未取药 and 未选店, all show the same orange 待取药 badge. The following
        // branches give 作废 a red badge, 失效 a gray one and 已取药 a green one.
        if ("有效".equals(recordBean.getStatus()) || "未取药".equals(recordBean.getStatus()) || "未选店".equals(recordBean.getStatus())){
            viewHolder.tv_chufang_status.setText("待取药");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_orange_bg);
        }else if ("作废".equals(recordBean.getStatus())) {
            viewHolder.tv_chufang_status.setText("已作废");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_red_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_red_bg);
        }else if ("失效".equals(recordBean.getStatus())){
            viewHolder.tv_chufang_status.setText("已失效");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_gray_bg);
        }else if ("已取药".equals(recordBean.getStatus())){
            viewHolder.tv_chufang_status.setText("已取药");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_green_bg);
        }else {
            // Any other status, including null, is shown as its own text on a yellow badge.
            viewHolder.tv_chufang_status.setText(recordBean.getStatus());
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_yellow_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_yellow_bg);
        }
        // A non-blank order status wins over every status branch above. For example, a record
        // whose status is 作废 but whose order status is set shows that order status in yellow, not
        // the red 已作废 badge.
        if (StringUtils.isNotBlank(recordBean.getOrder_status())){
            viewHolder.tv_chufang_status.setText(recordBean.getOrder_status());
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_yellow_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_yellow_bg);
        }
    }


    /**
     * Caches the five text views that bindView fills for each row.
     */
    public class ViewHolder {
        TextView tv_date; //处方开具时间
        TextView tv_chufang_status; //处方状态
        TextView tv_patient; //患者名称
        TextView tv_diagnosis_title; //诊断／证型
        TextView tv_diagnosis; //诊断／证型内容

        /**
         * Looks up each text view once, when the row is inflated.
         */
        public ViewHolder(View rootView) {
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_chufang_status = (TextView) rootView.findViewById(R.id.tv_chufang_status);
            this.tv_patient = (TextView) rootView.findViewById(R.id.tv_patient);
            this.tv_diagnosis_title = (TextView) rootView.findViewById(R.id.tv_diagnosis_title);
            this.tv_diagnosis = (TextView) rootView.findViewById(R.id.tv_diagnosis);
            }
    }

}
