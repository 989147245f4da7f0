/*
 * Renders HospitalModel rows with the hospital name and address. buildViewAndHolder inflates
 * item_hospital_list without a parent, fills a bare Holder's fields directly and pairs them;
 * bindView writes one model's name and address into those fields.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.HospitalModel;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 医院列表
 */
public class HospitalListAdapter extends MyBaseAdapter<HospitalModel, HospitalListAdapter.Holder> {


  @Override
  public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
    Holder holder= new Holder();
    View view = inflater.inflate(R.layout.item_hospital_list,null);

    holder.tvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
    holder.tvHospitalAddress = (TextView) view.findViewById(R.id.tv_hospital_address);

    return new ViewHolderPair<>(view,holder);
  }

  @Override
  public void bindView(HospitalModel hospitalModel, Holder holder, int position) {
    holder.tvHospitalName.setText(hospitalModel.getHospName());
    holder.tvHospitalAddress.setText(hospitalModel.getAddress());
  }

  /**
   * Plain field holder whose fields start null and are filled right after inflation in
   * buildViewAndHolder.
   */
  class Holder{
    TextView tvHospitalName;
    TextView tvHospitalAddress;
  }
}
