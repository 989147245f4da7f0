/*
 * Lists testing prescription orders with date, diagnosis, patient name and a status chip. bindView
 * colours the chip by matching the status text against five fixed strings, each with its own text
 * colour and background. The ViewHolder keeps the chip's inflated colours and background so that
 * an unmatched status can restore them on a recycled row.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TestingPrescriptionInfoBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class TestingRecordAdapter extends MyBaseAdapter<TestingPrescriptionInfoBean,TestingRecordAdapter.ViewHolder> {
    Context context;

    public TestingRecordAdapter(Context context ){
        this.context = context ;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // With attachToRoot false, the parent only supplies layout params here, and the list
        // attaches the row itself.
        View view = inflater.inflate(R.layout.adapter_chufang_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(TestingPrescriptionInfoBean entity, ViewHolder holder, int position) {
        holder.tv_date.setText(entity.getOrderDate());
        holder.tv_diagnosis.setText(entity.getDiagnosis());
        holder.tv_patient.setText(entity.getPatientName());

        // The status text is shown unchanged, so the displayed text and the matched text are
        // always the same.
        String status_name = entity.getOrderStatusCN();
        holder.tv_chufang_status.setText(status_name);
        // Only these five status texts are matched. Any other text, or null, gets the colour and
        // background the chip had when its layout was inflated.
        if ("已完成".equals(status_name)) {
            // Each matched branch sets both colour and background, so no style from a recycled
            // row's earlier status is left behind.
            holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
            holder.tv_chufang_status.setBackgroundResource(R.drawable.status_blue_bg);
        } else if ("待支付".equals(status_name)) {
            holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tv_chufang_status.setBackgroundResource(R.drawable.status_orange_bg);
        } else if ("支付中".equals(status_name)) {
            holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_dark_txt));
            holder.tv_chufang_status.setBackgroundResource(R.drawable.status_dark_bg);
        } else if ("已作废".equals(status_name)) {
            holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_red_txt));
            holder.tv_chufang_status.setBackgroundResource(R.drawable.status_red_bg);
        } else if ("已支付".equals(status_name)) {
            holder.tv_chufang_status.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            holder.tv_chufang_status.setBackgroundResource(R.drawable.status_green_bg);
        } else {
            // setBackgroundDrawable takes the exact Drawable object captured from this row, so the
            // restored background is the one this view started with.
            holder.tv_chufang_status.setTextColor(holder.defaultStatusColors);
            holder.tv_chufang_status.setBackgroundDrawable(holder.defaultStatusBg);
        }
    }


    public class ViewHolder {
        TextView tv_date, tv_chufang_status, tv_diagnosis, tv_patient;
        ColorStateList defaultStatusColors;
        Drawable defaultStatusBg;
        public ViewHolder(View view) {
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_chufang_status = (TextView) view.findViewById(R.id.tv_chufang_status);
            // These are read in the constructor, before any bind has changed the chip. If they
            // were read later, a recycled row would capture a previous status's colours as its
            // default.
            defaultStatusColors = tv_chufang_status.getTextColors();
            defaultStatusBg = tv_chufang_status.getBackground();
            tv_diagnosis = (TextView) view.findViewById(R.id.tv_diagnosis);
            tv_patient = (TextView) view.findViewById(R.id.tv_patient);
        }
    }

}
