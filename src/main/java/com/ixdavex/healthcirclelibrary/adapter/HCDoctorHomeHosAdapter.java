/*
 * Shows one hospital name per row on a doctor's detail page, inflating adapter_hc_doctorhome_hos
 * through the MyBaseAdapter build-then-bind flow.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.HCDoctorDetailAndHospBean;

/**
 * 医生详情页显示的医院
 */

public class HCDoctorHomeHosAdapter extends MyBaseAdapter<HCDoctorDetailAndHospBean.Hospital, HCDoctorHomeHosAdapter.ViewHolder> {
    Context context;

    public HCDoctorHomeHosAdapter(Context context) {
        this.context = context;

    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_hc_doctorhome_hos, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final HCDoctorDetailAndHospBean.Hospital bean, ViewHolder holder, int position) {
        // Only the hospital name is shown; other Hospital fields are not displayed.
        holder.tvhospitalName.setText(bean.getHospName());
    }

    public class ViewHolder {
        public final View root;
        public final TextView tvhospitalName;

        public ViewHolder(View root) {
            tvhospitalName = root.findViewById(R.id.tv_hospitalName);
            this.root = root;
        }
    }
}
