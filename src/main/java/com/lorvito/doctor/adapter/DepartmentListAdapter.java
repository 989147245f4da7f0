/*
 * Lists departments by name, with MyBaseAdapter inflating each row once and binding a
 * DepartmentModel into it.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DepartmentModel;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class DepartmentListAdapter extends MyBaseAdapter<DepartmentModel, DepartmentListAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // Inflating with a null parent means the layout params on the row's XML root are not
        // applied.
        View view = inflater.inflate(R.layout.item_department_list, null);
        holder.tvDepartName = (TextView)view.findViewById(R.id.tv_depart_name);
        return new ViewHolderPair<Holder>(view,holder);
    }

    @Override
    public void bindView(DepartmentModel departmentModel, Holder holder, int position) {
        holder.tvDepartName.setText(departmentModel.getDeptName());
    }

    /**
     * Its field is filled in buildViewAndHolder, since the holder has no constructor of its own.
     */
    class Holder{
        TextView tvDepartName;
    }
}
