/*
 * Shows a list of SpeciaBean records, each row with the message target, hospital, send time, who
 * started it and whether the patient takes part. A button on each row opens SpeciaChatActivity for
 * that record. The whole record travels in the Intent under the key "SpeciaBean".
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
import com.lorvito.doctor.bean.SpeciaBean;
import com.lorvito.doctor.ui.activity.triage.specia.SpeciaChatActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class SpeciaAdapter extends MyBaseAdapter<SpeciaBean, SpeciaAdapter.ViewHolder> {

    private Context context;

    public SpeciaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_specia, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final SpeciaBean item, final ViewHolder holder, int position) {
        holder.tvcontent.setText(item.getMessage_target());
        holder.tvhospital.setText(item.getHosp_name());
        holder.tvdatetime.setText("时间  " + item.getSend_date());

        // is_myself equal to 1 means the current doctor started it, so the line names "我" first.
        // Any other value puts the other doctor's name first.
        if (item.getIs_myself() == 1) {
            holder.tvname.setText("我 向 " + item.getDoctor_name() + " 发起");
        } else {
            holder.tvname.setText(item.getDoctor_name() + " 向 我 发起的");
        }
        // Only 1 counts as the patient taking part; every other value gives the orange label. Each
        // branch sets text, text color and background together, so a reused row never mixes the
        // green and orange styles.
        if (1 == item.getIs_need_patient()) {
            holder.tvispatient.setText("患者参与");
            holder.tvispatient.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            holder.tvispatient.setBackgroundResource(R.drawable.status_green_bg);
        } else {
            holder.tvispatient.setText("患者不参与");
            holder.tvispatient.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tvispatient.setBackgroundResource(R.drawable.status_orange_bg);
        }

        holder.btndetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SpeciaChatActivity.class).putExtra("SpeciaBean", item));
            }
        });
    }

    /**
     * Caches the row's views, found once from adapter_specia, for bindView.
     */
    public class ViewHolder {

        public final View root;
        public final TextView tvcontent;
        public final TextView tvispatient;
        public final TextView tvhospital;
        public final TextView tvname;
        public final TextView tvdatetime;
        public final Button btndetail;

        public ViewHolder(View v) {
            tvcontent = (TextView) v.findViewById(R.id.tv_content);
            tvispatient = (TextView) v.findViewById(R.id.tv_ispatient);
            tvhospital = (TextView) v.findViewById(R.id.tv_hospital);
            tvname = (TextView) v.findViewById(R.id.tv_name);
            tvdatetime = (TextView) v.findViewById(R.id.tv_datetime);
            btndetail = (Button) v.findViewById(R.id.btn_detail);

            root = v;
        }
    }
}
