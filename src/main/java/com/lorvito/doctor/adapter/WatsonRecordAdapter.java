/*
 * Shows record rows with date, diagnosis, patient name, total price and a status badge. The badge
 * is chosen from two codes: status first, then payStatus when status is "1". The base adapter
 * calls buildViewAndHolder to create a row and bindView to fill it.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.WatsonRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class WatsonRecordAdapter extends MyBaseAdapter<WatsonRecordBean, WatsonRecordAdapter.ViewHolder> {
    private Context context;

    public class ViewHolder {
        TextView tv_date;
        TextView tv_status;
        TextView tv_diagnosis;
        TextView tv_patient;
        TextView tv_price;

        public ViewHolder(View view) {
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_diagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
            tv_patient = (TextView) view.findViewById(R.id.tv_patient);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    public WatsonRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_watson_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(WatsonRecordBean bean, ViewHolder viewHolder, int position) {
        viewHolder.tv_date.setText(bean.getCreateDate());
        viewHolder.tv_diagnosis.setText(bean.getDiagnosis());
        viewHolder.tv_patient.setText(bean.getPatientName());
        viewHolder.tv_price.setText("￥" + StringUtils.getMoneyString(bean.getTotalPrice()));
        // Clears the badge first, so combinations not matched below show no text and no background
        // instead of a recycled row's badge. Examples are status "1" with payStatus "4", or any
        // status other than "1" or "2". Text color is not reset, but no text is shown.
        viewHolder.tv_status.setText("");
        viewHolder.tv_status.setBackgroundResource(0);
        // Comparing from the literal side means a null code matches nothing and leaves the badge
        // blank. For example, status "1" with payStatus "3" gives the green "有效" badge.
        if ("1".equals(bean.getStatus())) {
            if ("1".equals(bean.getPayStatus())) {//待支付
                viewHolder.tv_status.setText("待支付");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
                viewHolder.tv_status.setBackgroundResource(R.drawable.status_orange_bg);
            } else if ("2".equals(bean.getPayStatus())) {//支付中
                viewHolder.tv_status.setText("支付中");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.status_dark_txt));
                viewHolder.tv_status.setBackgroundResource(R.drawable.status_dark_bg);
            } else if ("3".equals(bean.getPayStatus())) {//有效
                viewHolder.tv_status.setText("有效");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.status_green_txt));
                viewHolder.tv_status.setBackgroundResource(R.drawable.status_green_bg);
            }
        } else if ("2".equals(bean.getStatus())) {//废弃
            viewHolder.tv_status.setText("已作废");
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.status_red_txt));
            viewHolder.tv_status.setBackgroundResource(R.drawable.status_red_bg);
        }
    }
}
