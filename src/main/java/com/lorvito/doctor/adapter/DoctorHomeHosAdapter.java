/*
 * Shows a list of hospitals, one row per DoctorDetailAndHospBean.Hospital, each row holding only
 * the hospital name. buildViewAndHolder inflates a row and returns it paired with its ViewHolder,
 * and bindView then writes one item's name into that holder's TextView.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DoctorDetailAndHospBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class DoctorHomeHosAdapter extends MyBaseAdapter<DoctorDetailAndHospBean.Hospital, DoctorHomeHosAdapter.ViewHolder> {
    Context context;

    public DoctorHomeHosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Passing parent with attachToRoot false applies the row's layout_ attributes without
        // adding the view to the parent yet.
        View view = inflater.inflate(R.layout.adapter_doctorhome_hos, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair(view, holder);
    }

    @Override
    public void bindView(DoctorDetailAndHospBean.Hospital data, DoctorHomeHosAdapter.ViewHolder holder, int position) {
        holder.tvhospitalName.setText(data.getHospName());
    }


    /**
     * Finds the name view once per inflated row so that each later bind can reuse the reference.
     */
    public class ViewHolder {
        public final View root;
        public final TextView tvhospitalName;

        public ViewHolder(View root) {
            this.tvhospitalName = (TextView) root.findViewById(R.id.tv_hospitalName);
            this.root = root;
        }

    }


}
