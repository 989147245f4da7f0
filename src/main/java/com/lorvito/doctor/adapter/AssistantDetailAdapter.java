/*
 * Binds a list of AssistantAuthBean entries to rows of the adapter_assistent_detail layout, with
 * each row showing only the entry's name in a single TextView. buildViewAndHolder creates the
 * holder once per inflated view, and bindView writes the name into it.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AssistantAuthBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class AssistantDetailAdapter extends MyBaseAdapter<AssistantAuthBean, AssistantDetailAdapter.ViewHolder> {
    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against the parent with attachToRoot false applies the layout's own parameters
        // but leaves attaching the row to the list.
        View view = inflater.inflate(R.layout.adapter_assistent_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(AssistantAuthBean model, ViewHolder holder, int position) {
        holder.tv_permission_name.setText(model.getName());
    }

    public class ViewHolder {

        private TextView tv_permission_name;

        public ViewHolder(View view) {
            tv_permission_name = (TextView) view.findViewById(R.id.tv_permission_name);
        }
    }
}
