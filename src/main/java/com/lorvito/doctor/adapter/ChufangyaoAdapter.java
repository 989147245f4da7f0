/*
 * Shows Drug items as rows with a display name, manufacturer and either a spec or a usage line,
 * and opens a detail screen when a row's arrow is tapped. buildViewAndHolder inflates item_drug
 * and caches its child views in a ViewHolder, and bindView fills that holder for one Drug. While
 * binding, blank usage and amount values are replaced with defaults inside the Drug object itself,
 * so those defaults travel with the item.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class ChufangyaoAdapter extends MyBaseAdapter<Drug, ChufangyaoAdapter.ViewHolder> {

    /**
     * Used by the arrow click handler to start the detail activity.
     */
    private Context context;

    public ChufangyaoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_drug, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(Drug data, ViewHolder holder, int position) {
        // The in-box marker is hidden on every bind, and so is the selection icon further down, so
        // neither ever shows in this list.
        holder.iv_is_in_drug_box.setVisibility(View.GONE);
        // Prefers the package Chinese name and falls back to the trade name when that is blank.
        holder.name_txt.setText(StringUtils.isBlank(data.getPackageChineseName()) ? data.getDrugTradeName() : data.getPackageChineseName());

        // Spec is the default line, and drug type 3 swaps it for usage. Both visibilities are set
        // on every bind so a reused row does not keep the previous drug's choice.
        holder.tv_usage.setVisibility(View.GONE);
        holder.tv_spec.setVisibility(View.VISIBLE);
        if ("3".equals(data.getDrugType())) {
            holder.tv_usage.setVisibility(View.VISIBLE);
            holder.tv_usage.setText(data.getUsage());
            holder.tv_spec.setVisibility(View.GONE);
        }

        holder.tv_spec.setText(data.getSpec());
        holder.detail_txt.setText(data.getManufacturer());

        // Defaults are written back into the Drug, not just displayed, so the Intent below carries
        // them: a drug with a blank amount leaves this method with amount 1.
        if (StringUtils.isBlank(data.getUsage())) {
            data.setUsage("请按医嘱或说明书服用");
        }
        if (StringUtils.isBlank(data.getAmmount())) {
            data.setAmmount("1");
        }

        holder.img_select.setVisibility(View.GONE);

        // The listener is replaced on each bind and captures this row's Drug, which is passed
        // under the extra key drug.
        holder.iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, DrugInfoActivity.class).putExtra("drug", data));
            }
        });
    }

    public class ViewHolder {
        ImageView img_select;
        TextView detail_txt;
        TextView tv_spec;
        TextView tv_usage;
        TextView name_txt;
        ImageView iv_is_in_drug_box;
        ImageView iv_arrow;

        public ViewHolder(View view) {
            this.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            this.img_select = (ImageView) view.findViewById(R.id.img_select);
            this.iv_is_in_drug_box = (ImageView) view.findViewById(R.id.iv_is_in_drug_box);
            this.name_txt = (TextView) view.findViewById(R.id.name_txt);
            this.tv_usage = (TextView) view.findViewById(R.id.tv_usage);
            this.detail_txt = (TextView) view.findViewById(R.id.detail_txt);
            this.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        }
    }

}
