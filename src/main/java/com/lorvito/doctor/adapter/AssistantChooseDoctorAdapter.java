/*
 * Binds doctor records to rows for choosing a doctor, showing the doctor's name and one hospital
 * name. MyBaseAdapter creates rows with buildViewAndHolder and fills them with bindView.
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
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.bean.HospitalBean;

import java.util.List;

public class AssistantChooseDoctorAdapter extends MyBaseAdapter<DoctorInfoBean, AssistantChooseDoctorAdapter.ViewHolder> {

    private Context context;

    public AssistantChooseDoctorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated against the parent without attaching, so the row's layout parameters from the
        // XML are kept while the list adds the row itself.
        View v = inflater.inflate(R.layout.adapter_assistant_choosedoctor, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return new ViewHolderPair<>(v, vh);
    }

    @Override
    public void bindView(DoctorInfoBean data, ViewHolder viewHolder, final int position) {
        // The name is set on every bind, and the hospital text is set in both branches below, so a
        // recycled row never keeps a previous doctor's values.
        viewHolder.tvdoctorName.setText(data.getDoctorName());
        List<HospitalBean> hosp_lists = data.getDoctorHospitals();
        // Only the first hospital is shown. An empty list clears the hospital text; a
        // null list throws.
        if(hosp_lists.size() > 0){
            HospitalBean doctor_hosp = hosp_lists.get(0);
            viewHolder.tvhospital.setText(doctor_hosp.getHospName());
        } else {
            viewHolder.tvhospital.setText("");
        }
    }

    /**
     * Holds the two text views looked up once per inflated row, plus the row root.
     */
    public class ViewHolder {
        public final TextView tvdoctorName;
        public final TextView tvhospital;
        public final View root;

        public ViewHolder(View v) {
            tvdoctorName = (TextView) v.findViewById(R.id.tv_doctorName);
            tvhospital = (TextView) v.findViewById(R.id.tv_hospital);
            this.root = v;
        }
    }
}
