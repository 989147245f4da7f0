/*
 * Shows a list of patients, each row with a name and one line of sex, age and diabetes type. When
 * the adapter was built with ifClick true, tapping a row opens that patient's main page.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.SelectPatientBean;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class SelectedPatientAdapter extends MyBaseAdapter<SelectPatientBean, SelectedPatientAdapter.ViewHolder> {

    /**
     * Fixed at construction, so either every row gets a click listener or none does.
     */
    private boolean ifClick = false;
    private Context context;

    public SelectedPatientAdapter(Context context, boolean ifClick) {
        this.context = context;
        this.ifClick = ifClick;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_selected_patient, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final SelectPatientBean item, final ViewHolder holder, int position) {
        holder.tvname.setText(item.getPatient_name());
        // The parts are joined with two spaces: sex "M", age 45 and type "Type 2" give "M  45
        // Type 2". A null part appears as the text "null" through string concatenation.
        holder.tvinfo.setText(item.getPatient_sex() + "  "
                + item.getPatient_age() + "  " + item.getDiabetes_type_name()
        );
        if (this.ifClick) {
            holder.llpatient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The patient is identified only by its id, passed under "patient_ixdavex_id".
                    context.startActivity(new Intent(context, PatientMainPageActivity.class)
                            .putExtra("patient_ixdavex_id", item.getPatient_byyy_id()));
                }
            });
        }
    }

    /**
     * Holds the row's views, found once from adapter_selected_patient, so bindView can reach them
     * directly.
     */
    public class ViewHolder {

        public final View root;
        public final LinearLayout llpatient;
        public final TextView tvname;
        public final TextView tvinfo;

        public ViewHolder(View v) {
            llpatient = (LinearLayout) v.findViewById(R.id.ll_patient);
            tvname = (TextView) v.findViewById(R.id.tv_name);
            tvinfo = (TextView) v.findViewById(R.id.tv_info);
            root = v;
        }
    }
}
