/*
 * Lists departments by name and shows a cooperation mark when is_collaborate is "1".
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TransferDept;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class TransferSelectDeptAdapter extends MyBaseAdapter<TransferDept, TransferSelectDeptAdapter.ViewHolder> {

    /**
     * Inflates against the parent with attachToRoot false, so layout params come from the parent.
     */
    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_department_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(TransferDept data, ViewHolder holder, int pos) {
        holder.tv_depart_name.setText(data.getDept_name());
        // "1" has no letter case, so equalsIgnoreCase matches only "1"; with the literal first, a
        // null flag gives false and hides the mark.
        if ("1".equalsIgnoreCase(data.getIs_collaborate())) {
            holder.tv_cooperate.setVisibility(View.VISIBLE);
        } else {
            holder.tv_cooperate.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the name and cooperation views once per inflated row.
     */
    public class ViewHolder {
        TextView tv_depart_name;
        TextView tv_cooperate;

        public ViewHolder(View itemView) {
            tv_depart_name = (TextView) itemView.findViewById(R.id.tv_depart_name);
            tv_cooperate = (TextView) itemView.findViewById(R.id.tv_cooperate);
        }
    }
}
