/*
 * Lists patient search results for ChoosePatientActivity. addList appends batches to the adapter's
 * own list and clear empties it. Each row shows an avatar, the name (or the phone number when the
 * name is blank) and a checkbox. The checkbox starts checked when the activity's selectPatientList
 * already holds that patient, and each toggle is passed to the activity's addSendId or delSendId
 * with type 2. Views are inflated fresh for every position.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者列表搜索适配器
 */

public class ChoosePatientSearchAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. addList copies entries into it rather than keeping the caller's list.
     */
    private List<Patient> list = new ArrayList<Patient>();
    private Context context;
    private boolean ispatient;
    private ChoosePatientActivity mActivity;
    public List<ChoosePatientBean> selectPatientList = new ArrayList<>();
    /**
     * The context must be a ChoosePatientActivity, or the cast throws. The selection list is kept
     * by reference and is the one read by the limit check.
     */
    public ChoosePatientSearchAdapter(Context context,boolean ispatient,List<ChoosePatientBean> selectPatientList) {
        this.context = context;
        mActivity = (ChoosePatientActivity)context;
        this.ispatient = ispatient;
        this.selectPatientList = selectPatientList;
    }

    /**
     * A null or empty batch is ignored with no redraw. Any other batch is appended after the
     * existing results.
     */
    public void addList(List<Patient> patientList) {
        if (null != patientList && patientList.size() > 0) {
            this.list.addAll(patientList);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the results and redraws, for example before a new search fills the list again.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int positon) {
        return list.get(positon);
    }

    /**
     * Returns the position itself as the id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        // convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_huizhen_patient, parent, false);
        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        CircularImage head_img_c = (CircularImage) view.findViewById(R.id.head_img_c);
        final CheckBox patient_checkbox = (CheckBox)view.findViewById(R.id.patient_checkbox);
        final Patient patient = list.get(position);
        HeadImageUtil.showPatient(head_img_c, patient.getHeadPic(), patient.getPatientSex());
        if (StringUtils.isBlank(patient.getPatientName())) {
            name_txt.setText(patient.getPhoneNo());
        } else {
            name_txt.setText(StringUtils.nullStrToEmpty(patient.getPatientName()));
        }
        // The initial check state reads the activity's own selectPatientList, while the limit
        // check below reads the list passed to the constructor.
        for (ChoosePatientBean patientBean : mActivity.selectPatientList){
            if (patientBean.getPatient_baiyyyid().equals(patient.getMainUserId())){
                patient_checkbox.setChecked(true);
            }
        }
        // Attached after the initial check state is set, so restoring a checked row does not call
        // addSendId.
        patient_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same cap as the expandable adapter. It applies only when ispatient is false,
                    // and with a limit of 50 a 51st selection is refused.
                    if (!ispatient && selectPatientList.size() >= ChoosePatientActivity.selectedlimit){
                        patient_checkbox.setChecked(false);
                        PopupUtil.toast("超过最大限定数");
                    }else {
                        // The selection record passed to the activity, built from the patient's
                        // main user id, patient id, display name and head picture.
                        ChoosePatientBean choosePatientBean = new ChoosePatientBean();
                        choosePatientBean.setPatient_baiyyyid(patient.getMainUserId());
                        choosePatientBean.setPatient_id(patient.getPatientId());
                        if (StringUtils.isBlank(patient.getPatientName())) {
                            choosePatientBean.setName(patient.getPhoneNo());
                        } else {
                            choosePatientBean.setName(patient.getPatientName());
                        }
                        choosePatientBean.setHead(patient.getHeadPic());
                        patient_checkbox.setChecked(true);
                        mActivity.addSendId(2,null, choosePatientBean);
                    }
                } else {
                    patient_checkbox.setChecked(false);
                    // Removal is keyed by the main user id, the same value stored as
                    // patient_baiyyyid on add.
                    mActivity.delSendId(2, patient.getMainUserId());
                }
            }
        });
        return view;
    }
}
