/*
 * Shows prescription-renewal records from RePrescriptionList beans: date, symptom, patient name
 * and a status badge. The badge is chosen from the cpstatus code. Codes "0" to "4" each map to a
 * label and a color pair; codes "2" and "3" share the gray style. Any other code leaves the badge
 * empty.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.RePrescriptionList;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class XufangRecordAdapter extends MyBaseAdapter<RePrescriptionList, XufangRecordAdapter.ViewHolder> {
    Context context;

    public class ViewHolder {
        TextView tv_date;
        TextView tv_chufang_status;
        TextView tv_diagnosis;
        TextView tv_patient;

        public ViewHolder(View view) {
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_chufang_status = (TextView) view.findViewById(R.id.tv_chufang_status);
            tv_diagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
            tv_patient = (TextView) view.findViewById(R.id.tv_patient);
        }
    }


    public XufangRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {

        // Shares the adapter_chufang_record layout with XufangRecordAdapter2; only the bean fields
        // differ.
        View view = inflater.inflate(R.layout.adapter_chufang_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(RePrescriptionList bean, ViewHolder viewHolder, int position) {
        // The date comes from getReprescription_date and the diagnosis line from getSymptom.
        viewHolder.tv_date.setText(bean.getReprescription_date());
        viewHolder.tv_diagnosis.setText(bean.getSymptom());
        viewHolder.tv_patient.setText(bean.getPatient_name());

        // Comparing from the literal side means a null cpstatus falls through to the empty badge.
        // Each branch sets text, color and background together, so a recycled row never mixes two
        // styles.
        if ("0".equals(bean.getCpstatus())) {//待处理
            viewHolder.tv_chufang_status.setText("待处理");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_orange_bg);
        } else if ("1".equals(bean.getCpstatus())) {// 已续方
            viewHolder.tv_chufang_status.setText("已续方");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_green_bg);
        } else if ("2".equals(bean.getCpstatus())) {// 已过期
            viewHolder.tv_chufang_status.setText("已过期");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_gray_bg);
        } else if ("3".equals(bean.getCpstatus())) {// 已取消
            viewHolder.tv_chufang_status.setText("已取消");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_gray_bg);
        } else if ("4".equals(bean.getCpstatus())) {// 已拒绝
            viewHolder.tv_chufang_status.setText("已拒绝");
            viewHolder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_red_txt));
            viewHolder.tv_chufang_status.setBackgroundResource(R.drawable.status_red_bg);
        } else {
            viewHolder.tv_chufang_status.setText("");
            viewHolder.tv_chufang_status.setBackgroundResource(0);
        }
    }
}
