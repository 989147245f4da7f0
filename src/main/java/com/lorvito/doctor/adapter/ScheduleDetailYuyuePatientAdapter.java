/*
 * Binds one row per appointment patient showing name, hospital and status, styled by the bean's
 * status string. Status "1" rows are greyed out with the name click removed; status "2" rows use
 * the theme colour for the name and open the patient's main page when the name is tapped.
 * ScheduleDetailYuyueAdapter creates this adapter for each time slot and counts only its status
 * "2" patients.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ScheduleDetailPatientBean;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * @description: 预约患者
 */
public class ScheduleDetailYuyuePatientAdapter extends MyBaseAdapter<ScheduleDetailPatientBean, ScheduleDetailYuyuePatientAdapter.ViewHolder> {
    Context context;

    public ScheduleDetailYuyuePatientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_schedule_detail_yuyue_patient, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(final ScheduleDetailPatientBean bean, ViewHolder holder, int position) {
        holder.tvPatientName.setText(bean.getPatientName());
        holder.tvHospitalName.setText(bean.getHospitalName());
        // Status strings are compared with "1".equals so a null status matches neither branch
        // instead of throwing.
        if ("1".equals(bean.getStatus())) {
            holder.tvStatus.setText("预约完成");
            // Clearing the listener keeps a completed row's name from opening the patient page if
            // this holder carried a status "2" listener from an earlier bind.
            holder.tvPatientName.setOnClickListener(null);
            holder.tvPatientName.setTextColor(context.getResources().getColor(R.color.text_color3));
            holder.tvHospitalName.setTextColor(context.getResources().getColor(R.color.text_color3));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_color3));
        } else if ("2".equals(bean.getStatus())) {
            holder.tvStatus.setText("预约挂号");
            holder.tvPatientName.setTextColor(context.getResources().getColor(R.color.theme));
            holder.tvHospitalName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_color));

            // The listener captures the final bean, so a tap passes this row's patient id and the
            // adapter's context to PatientMainPageActivity.start.
            holder.tvPatientName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //患者主页
                    PatientMainPageActivity.start(context, bean.getPatientId());
                }
            });
        }
    }

    /**
     * Caches the three text views of one patient row, found once when the row is inflated.
     */
    protected class ViewHolder {
        private TextView tvPatientName;
        private TextView tvHospitalName;
        private TextView tvStatus;

        public ViewHolder(View view) {
            tvPatientName = (TextView) view.findViewById(R.id.tv_patientName);
            tvHospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
