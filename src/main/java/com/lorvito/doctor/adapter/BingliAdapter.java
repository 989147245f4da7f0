/*
 * Lists patients as rows showing a display name, sex and age, and a tappable phone line. bindView
 * picks the name, formats the details and attaches a CallPhoneListener to each row. On tap, the
 * listener dials directly when the CALL_PHONE permission is granted, and otherwise sends the user
 * to the app's settings screen. The context passed to the constructor is used for the permission
 * check and to start the call.
 */
package com.lorvito.doctor.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.DialogUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class BingliAdapter extends MyBaseAdapter<Patient, BingliAdapter.ViewHolder> {

    Context context;

    public BingliAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_bingli, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(Patient model, ViewHolder holder, int position) {
       // Falls back to the phone number when the patient name is blank.
       if (StringUtils.isNotBlank(model.getPatientName())){
           holder.tvname.setText(model.getPatientName());
       }else {
           holder.tvname.setText(model.getPhoneNo());
       }
        // Shows the sex label, three spaces, then the age computed from the birthday string with 岁
        // appended; an age of 30 gives "<sex>   30岁".
        holder.tvsex.setText(StringUtils.getSex(model.getPatientSex())+"   "+ AgeUtils.getAgeByStrBirthday(model.getBirthday())+"岁");
        holder.tvphone.setText(model.getAreaCode()+" "+model.getPhoneNo());
        // Each bind replaces the previous listener with a new one, so a row that is bound again
        // dials the patient it currently shows.
        holder.tvphone.setOnClickListener(new CallPhoneListener(model,position));
    }

    class CallPhoneListener implements View.OnClickListener{
        private Patient patient;
        private int position;
        public CallPhoneListener(Patient model,int position){
            this.patient = model;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL places the call without a dialer confirmation, which is why the
                // permission is checked first; with permission but a blank number, nothing
                // happens.
                if (StringUtils.isNotBlank(patient.getPhoneNo())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + patient.getPhoneNo()));
                    context.startActivity(intent);
                }
            }else {
                DialogUtil.startAppSettings(getContext());
            }
        }
    }

    public class ViewHolder {
        public final TextView tvname;
        public final TextView tvsex;
        public final TextView tvphone;
        public final View root;

        public ViewHolder(View view) {
            tvname = (TextView) view.findViewById(R.id.tv_name);
            tvsex = (TextView) view.findViewById(R.id.tv_sex);
            tvphone = (TextView) view.findViewById(R.id.tv_phone);
            root = view;
        }
    }
}
