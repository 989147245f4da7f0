/*
 * Lists hospitals by name, with a cooperation tag shown only when is_collaborate is "1"; the
 * address view is hidden on every row.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TransferHospital;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class TransferHospitalAdapter extends MyBaseAdapter<TransferHospital, TransferHospitalAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder viewHolder = new Holder();
        // Inflated with no parent, so the row root's layout_ attributes are not turned into layout
        // params by this call.
        View view = inflater.inflate(R.layout.item_hospital_list, null);
        viewHolder.tvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
        viewHolder.tvHospitalAddress = (TextView) view.findViewById(R.id.tv_hospital_address);
        viewHolder.tv_cooperate_hosp = (TextView) view.findViewById(R.id.tv_cooperate_hosp);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(TransferHospital data, Holder holder, int pos) {
        holder.tvHospitalName.setText(data.getHosp_name());
        // The address is hidden on every bind and never given text.
        holder.tvHospitalAddress.setVisibility(View.GONE);
        // The literal-first equals returns false for a null flag, which hides the tag.
        if ("1".equals(data.getIs_collaborate())) {
            holder.tv_cooperate_hosp.setVisibility(View.VISIBLE);
        } else {
            holder.tv_cooperate_hosp.setVisibility(View.GONE);

        }
    }

    /**
     * Plain holder whose fields are filled in buildViewAndHolder.
     */
    class Holder {
        TextView tvHospitalName;
        TextView tvHospitalAddress;
        TextView tv_cooperate_hosp;
    }
}
