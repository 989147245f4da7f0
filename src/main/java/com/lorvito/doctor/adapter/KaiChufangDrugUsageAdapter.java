/*
 * Shows a list of plain strings, one row per string. The base adapter asks buildViewAndHolder for
 * a new row inflated from item_kaichufang_drug_usage along with its holder, then calls bindView to
 * put the string for each position into that row's text view.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class KaiChufangDrugUsageAdapter extends MyBaseAdapter<String, KaiChufangDrugUsageAdapter.ViewHolder>{
    private Context context;

    public KaiChufangDrugUsageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Passing false keeps the inflater from attaching the row to parent, so the list can
        // attach it itself while parent still supplies the layout parameters.
        View view = inflater.inflate(R.layout.item_kaichufang_drug_usage, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(String data, ViewHolder holder, int position) {
        holder.text.setText(data);
    }

    public class ViewHolder {
        public final View root;
        public final TextView text;
        public ViewHolder(View root) {
            // The lookup runs once per inflated row; bindView then reuses the cached view on every
            // rebind.
            text = (TextView) root.findViewById(R.id.text);
            this.root = root;
        }
    }
}
