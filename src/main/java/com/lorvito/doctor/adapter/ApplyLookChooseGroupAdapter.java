/*
 * Lists consultation groups so one can be picked; each row is numbered by position and expands to
 * show its members and pictures. The checkbox marks the group whose id matches the one passed in.
 * Tapping another group's checkbox stores that group's id in a static field of
 * ApplyLookConsultationActivity, then closes the hosting activity with result code 101 and the
 * tapped position. Expansion state lives on each bean, so it survives row recycling. Each bind
 * builds fresh nested adapters for the member list and the picture grid.
 */
package com.lorvito.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ConsultationGroupBean;
import com.lorvito.doctor.bean.SelectPatientBean;
import com.lorvito.doctor.ui.activity.triage.consultation.ApplyLookChooseGroupActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ApplyLookConsultationActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ApplyLookChooseGroupAdapter extends MyBaseAdapter<ConsultationGroupBean, ApplyLookChooseGroupAdapter.ViewHolder> {

    Context context;
    Activity mActivity;
    /**
     * Id of the currently chosen consultation. bindView calls equals on it, so it must not be
     * null.
     */
    private String consultation_id;

    public ApplyLookChooseGroupAdapter(Context context,String consultation_id) {
        this.context = context;
        // The context must be an ApplyLookChooseGroupActivity; any other context throws
        // ClassCastException here.
        this.mActivity = (ApplyLookChooseGroupActivity)context;
        this.consultation_id = consultation_id;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.adapter_consultation_applylook_choosegroup, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return new ViewHolderPair<ViewHolder>(v, vh);
    }

    @Override
    public void bindView(final ConsultationGroupBean data, final ViewHolder viewHolder, final int position) {

        // Groups are numbered from 1: position + 1 is passed through MyUtils.formatFractionalPart
        // before display.
        viewHolder.tvgroupname.setText("第" + MyUtils.formatFractionalPart(position+1) + "组");
        if (data.isopen()) {
            viewHolder.llinfo.setVisibility(View.VISIBLE);
            viewHolder.ivarrow.setImageResource(R.drawable.arrow_bottom);
        } else {
            viewHolder.llinfo.setVisibility(View.GONE);
            viewHolder.ivarrow.setImageResource(R.drawable.arrow_right);
        }

        // Checkbox state is recomputed on every bind, so a recycled row never shows another
        // group's check.
        viewHolder.patientcheckbox.setChecked(consultation_id.equals(data.getConsultation_id()));
        viewHolder.patientcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already chosen group does nothing. Otherwise the new id is left in
                // the static field, and the caller receives the position under the "position"
                // extra before the activity finishes.
                if(!ApplyLookChooseGroupAdapter.this.consultation_id.equals(data.getConsultation_id())){
                    ApplyLookConsultationActivity.consultation_id = data.getConsultation_id();
                    Intent intent = new Intent();
                    intent.putExtra("position",position);
                    mActivity.setResult(101,intent);
                    mActivity.finish();
                }
            }
        });

        viewHolder.lllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written on the stored item, not only on the view, so the next bind
                // of this position restores the same open or closed state.
                if (data.isopen()) {
                    getItemAt(position).setIsopen(false);
                    viewHolder.llinfo.setVisibility(View.GONE);
                    viewHolder.ivarrow.setImageResource(R.drawable.arrow_right);
                } else {
                    getItemAt(position).setIsopen(true);
                    viewHolder.llinfo.setVisibility(View.VISIBLE);
                    viewHolder.ivarrow.setImageResource(R.drawable.arrow_bottom);
                }
            }
        });

        // A new patient adapter is built on each bind. Member entries are copied into
        // SelectPatientBean objects carrying id, name, age, sex and diabetes type. A null member
        // list throws.
        SelectedPatientAdapter patientAdapter = new SelectedPatientAdapter(getContext(), false);
        for (ConsultationGroupBean.MemberList memberlist : data.getMember_list()) {
            SelectPatientBean patientBean = new SelectPatientBean();
            patientBean.setPatient_byyy_id(memberlist.getPatient_byyy_id());
            patientBean.setPatient_name(memberlist.getPatient_name());
            patientBean.setPatient_age(memberlist.getPatient_age());
            patientBean.setPatient_sex(memberlist.getPatient_sex());
            patientBean.setDiabetes_type_name(memberlist.getDiabetes_type_name());
            patientAdapter.add(patientBean);
        }
        viewHolder.lvpatient.setAdapter(patientAdapter);
        viewHolder.tvabstract.setText(data.getPurpose());

        // Read-only picture grid with no delete buttons, no add cell and no counter view, showing
        // up to 10 pictures.
        AddPictureAdapter addPictureAdapter = new AddPictureAdapter(context,null,false,null,10);
        List<String> pic_lists = new ArrayList<>();
        for(ConsultationGroupBean.PicList picList: data.getPic_list()){
            pic_lists.add(picList.getPic_url());
        }
        addPictureAdapter.addList(pic_lists);
        viewHolder.gvimage.setAdapter(addPictureAdapter);
    }

    public class ViewHolder {
        public final CheckBox patientcheckbox;
        public final TextView tvgroupname;
        public final ImageView ivarrow;
        public final LinearLayout lllayout;
        public final NoScrollListView lvpatient;
        public final TextView tvabstract;
        public final NoScrollGridView gvimage;
        public final LinearLayout llinfo;
        public final View root;

        public ViewHolder(View v) {
            patientcheckbox = (CheckBox) v.findViewById(R.id.patient_checkbox);
            tvgroupname = (TextView) v.findViewById(R.id.tv_groupname);
            ivarrow = (ImageView) v.findViewById(R.id.iv_arrow);
            lllayout = (LinearLayout) v.findViewById(R.id.ll_layout);
            lvpatient = (NoScrollListView) v.findViewById(R.id.lv_patient);
            tvabstract = (TextView) v.findViewById(R.id.tv_abstract);
            gvimage = (NoScrollGridView) v.findViewById(R.id.gv_image);
            llinfo = (LinearLayout) v.findViewById(R.id.ll_info);
            this.root = v;
        }

    }
}
