/*
 * Shows DoctorTitleBean items as a plain list of title names, with one TextView per row.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DoctorTitleBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class DoctorTitleListAdapter extends MyBaseAdapter<DoctorTitleBean, DoctorTitleListAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // Inflating with a null root skips the root's layout_ attributes, so the row gets the
        // list's default layout params. The holder is filled here rather than in a constructor.
        View view = inflater.inflate(R.layout.item_doctor_title_list, null);
        holder.tvTitleName = (TextView) view.findViewById(R.id.tv_title_name);
        return new ViewHolderPair<Holder>(view, holder);
    }

    @Override
    public void bindView(DoctorTitleBean data, Holder holder, int position) {
        holder.tvTitleName.setText(data.getTitle_name());
    }

    class Holder {
        TextView tvTitleName;
    }
}
