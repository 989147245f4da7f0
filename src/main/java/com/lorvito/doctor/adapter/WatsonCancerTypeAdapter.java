/*
 * Lists CancerType entries by name only. The base adapter calls buildViewAndHolder to create a row
 * and bindView to fill it. The row reuses the item_zhenduan layout, whose checkbox is hidden here.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.CancerType;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class WatsonCancerTypeAdapter extends MyBaseAdapter<CancerType, WatsonCancerTypeAdapter.ViewHolder> {

    public class ViewHolder {
        CheckBox checkbox;
        TextView tv_zhenduan_name;

        public ViewHolder(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            tv_zhenduan_name = (TextView) view.findViewById(R.id.tv_zhenduan_name);
        }
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to the list.
        View view =inflater.inflate(R.layout.item_zhenduan, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(CancerType bean, ViewHolder viewHolder, int position) {
        viewHolder.tv_zhenduan_name.setText(bean.getCancerName());
        // Hidden on every bind, recycled rows included, so no row ever shows a checkbox.
        viewHolder.checkbox.setVisibility(View.GONE);
    }
}
