/*
 * Lists service centers, showing each center's name and address. The base adapter calls
 * buildViewAndHolder to create a row and bindView to fill it.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.WatsonServiceBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class WatsonServiceAdapter extends MyBaseAdapter<WatsonServiceBean, WatsonServiceAdapter.ViewHolder> {
    private Context context;

    public class ViewHolder {
        public final TextView tv_name;
        public final TextView tv_info;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }

    public WatsonServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to the list.
        View view = inflater.inflate(R.layout.adapter_watson_service, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(WatsonServiceBean bean, ViewHolder holder, int position) {
        // Name and address are set on every bind, so recycled rows never keep another center's
        // text.
        holder.tv_name.setText(bean.getCenterName());
        holder.tv_info.setText(bean.getCenterAddress());
    }
}
