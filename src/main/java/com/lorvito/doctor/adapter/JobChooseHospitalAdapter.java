/*
 * Lists JobHospitalBean entries for choosing a hospital, using the generic adapter_textview row.
 * buildViewAndHolder inflates that row into a ViewHolder; bindView hides the row's left icon and
 * shows the hospital name.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.JobHospitalBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 工作界面选择医院Adapter
 */

public class JobChooseHospitalAdapter extends MyBaseAdapter<JobHospitalBean, JobChooseHospitalAdapter.ViewHolder> {
    private Context context;

    public JobChooseHospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_textview,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view,holder);
    }

    @Override
    public void bindView(JobHospitalBean hospitalBean, ViewHolder holder, int position) {
        // The icon is hidden on every bind, not only once, so in this adapter a row never shows
        // it, whatever state its view held before.
        holder.ivleft.setVisibility(View.GONE);
        holder.tvcontent.setText(hospitalBean.getHospitalName());
    }

    public class ViewHolder{

        public final TextView tvcontent;
        public final ImageView ivleft;
        public final View root;

        /**
         * Finds the icon and the text view once per inflated row and keeps the row root.
         */
        public ViewHolder(View view) {
            ivleft = (ImageView) view.findViewById(R.id.iv_left);
            tvcontent = (TextView) view.findViewById(R.id.tv_content);
            this.root=view;
        }
    }
}
