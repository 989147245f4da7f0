/*
 * Renders HospitalBean rows showing the hospital name, its department in brackets, and the
 * address. buildViewAndHolder inflates item_hospital into a ViewHolder that finds both text views
 * once, so bindView only sets text.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.bean.HospitalBean;

public class HospitalAdapter extends MyBaseAdapter<HospitalBean, HospitalAdapter.ViewHolder> {
    Context context;

    public HospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.item_hospital, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return new ViewHolderPair<>(convertView, holder);
    }

    @Override
    public void bindView(HospitalBean hospitalBean, ViewHolder holder, int position) {
        // Joins name and department as "name (dept)", so "General" and "Surgery" give "General
        // (Surgery)". Through string concatenation, a null part appears as the text null.
        holder.tv_hospital_name.setText(hospitalBean.getHospName() + " (" + hospitalBean.getDeptName() + ")");
        holder.tv_hospital_address.setText(hospitalBean.getAddress());
    }

    public class ViewHolder {

        TextView tv_hospital_name;
        TextView tv_hospital_address;

        public ViewHolder(View view) {

            tv_hospital_name = (TextView) view.findViewById(R.id.tv_hospital_name);
            tv_hospital_address = (TextView) view.findViewById(R.id.tv_hospital_address);
        }


    }
}
