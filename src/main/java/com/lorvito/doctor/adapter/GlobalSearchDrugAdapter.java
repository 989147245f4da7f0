/*
 * Lists Drug search results, each row showing only the drug's package Chinese name. No fallback to
 * the trade name is made here, so a drug with a blank package name shows that blank value.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class GlobalSearchDrugAdapter extends MyBaseAdapter<Drug, GlobalSearchDrugAdapter.ViewHolder> {

    private Context context;

    public GlobalSearchDrugAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        // Inflated against parent without attaching, so the row keeps the layout params from its
        // layout file.
        View view = inflater.inflate(R.layout.adapter_global_drug, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(Drug data, ViewHolder holder, int position) {
        holder.tvtitle.setText(data.getPackageChineseName());
    }

    /**
     * Caches the title view and the row root, found once when the row is inflated.
     */
    public class ViewHolder {
        public final TextView tvtitle;
        public final View root;

        public ViewHolder(View root) {
            this.tvtitle = (TextView) root.findViewById(R.id.tv_title);
            this.root = root;
        }

    }
}
