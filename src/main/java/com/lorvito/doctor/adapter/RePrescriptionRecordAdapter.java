/*
 * Holds the four text views of one record row; the enclosing class has no adapter logic, only this
 * holder, which looks each view up by id in the given row.
 */
package com.lorvito.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvito.doctor.R;

/**
 * Description: 续方记录
 */
public class RePrescriptionRecordAdapter {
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
}
