/*
 * Builds the rows of a drug picker list and keeps the picked drugs in
 * SelectDrugActivity.selectedDrugs, a static map keyed by drug code. bindView reads that map to
 * mark each checkbox and writes to it when a row is tapped. bindView fills the name, maker, spec
 * or usage and a status badge for each row. Tapping the row or its checkbox runs one shared click
 * path, which updates the icon, calls setSelectedStatus and then the listener's onSelect. When the
 * adapter's drug_type is 3, any number of drugs can be picked; otherwise the map is held to five.
 * The arrow opens a detail screen for the row's drug.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class SelectDrugAdapter extends MyBaseAdapter<Drug, SelectDrugAdapter.ViewHolder> {

    /**
     * Called after each change to the selection so the host can react; it is never null-checked,
     * so the constructor must be given one.
     */
    private onSelectListener selectListener;
    private Context context;
    /**
     * Picking mode fixed at construction: 3 turns off the five-drug cap in both the click handler
     * and setSelectedStatus, and any other value keeps the cap.
     */
    private int drug_type = 0;

    public SelectDrugAdapter(Context context, int drug_type, onSelectListener selectListener) {
        this.context = context;
        this.drug_type = drug_type;
        this.selectListener = selectListener;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_drug, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final Drug item, final ViewHolder holder, final int position) {

        // A blank package name falls back to the trade name.
        holder.name_txt.setText(StringUtils.isBlank(item.getPackageChineseName()) ? item.getDrugTradeName() : item.getPackageChineseName());
        holder.detail_txt.setText(StringUtils.nullStrToEmpty(item.getManufacturer()));
        holder.tv_spec.setText(StringUtils.nullStrToEmpty(item.getSpec()));
        // Spec is shown and usage hidden by default, then swapped for items whose own drug type is
        // the string "3". Setting both views on every bind keeps a view from carrying over the
        // previous item's layout.
        holder.tv_spec.setVisibility(View.VISIBLE);
        holder.tv_usage.setVisibility(View.GONE);
        if ("3".equals(item.getDrugType())) {
            holder.tv_usage.setVisibility(View.VISIBLE);
            holder.tv_usage.setText(item.getUsage());
            holder.tv_spec.setVisibility(View.GONE);
        }

        // Status "1" and "2" each pick a badge icon; any other value, including null, hides the
        // badge.
        if ("1".equals(item.getStatus())) {
            holder.iv_is_in_drug_box.setVisibility(View.VISIBLE);
            holder.iv_is_in_drug_box.setImageResource(R.drawable.icon_recommend_drug);
        } else if ("2".equals(item.getStatus())) {
            holder.iv_is_in_drug_box.setVisibility(View.VISIBLE);
            holder.iv_is_in_drug_box.setImageResource(R.drawable.icon_in_drugbox);
        } else {
            holder.iv_is_in_drug_box.setVisibility(View.GONE);
        }

        // The checkbox starts unchecked and is checked only when the drug code is already in the
        // shared map, so the mark follows the map rather than the view.
        holder.img_select.setImageResource(R.drawable.checkbox_unselect);
        if (SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode())) {
            holder.img_select.setImageResource(R.drawable.checkbox_select);
        }

        holder.layout_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlimited mode: a tap always toggles the icon and the map, then notifies the
                // listener.
                if (drug_type == 3) {
                    if (SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode())) {
                        holder.img_select.setImageResource(R.drawable.checkbox_unselect);
                        setSelectedStatus(position);
                        selectListener.onSelect();
                    } else if (!SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode())) {
                        holder.img_select.setImageResource(R.drawable.checkbox_select);
                        setSelectedStatus(position);
                        selectListener.onSelect();
                    }
                    return;
                }

                // Capped mode: a picked drug can always be removed, and a new one is added only
                // while fewer than five are picked. The icon changes before setSelectedStatus
                // runs, and both agree because they test the same conditions. Example: with five
                // picked, tapping a sixth drug only shows the toast and leaves the map at five;
                // tapping one of the five drops it to four.
                if (SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode()) && SelectDrugActivity.selectedDrugs.size() < 5) {
                    holder.img_select.setImageResource(R.drawable.checkbox_unselect);
                    setSelectedStatus(position);
                    selectListener.onSelect();
                } else if (!SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode()) && SelectDrugActivity.selectedDrugs.size() < 5) {
                    holder.img_select.setImageResource(R.drawable.checkbox_select);
                    setSelectedStatus(position);
                    selectListener.onSelect();
                } else if (SelectDrugActivity.selectedDrugs.containsKey(item.getDrugCode()) && SelectDrugActivity.selectedDrugs.size() >= 5) {
                    holder.img_select.setImageResource(R.drawable.checkbox_unselect);
                    setSelectedStatus(position);
                    selectListener.onSelect();
                } else {
                    Toast.makeText(context, "每个处方最多开5种药品", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the checkbox replays the row click, so both go through the same cap check.
        holder.img_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.layout_main.performClick();
            }
        });

        holder.iv_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DrugInfoActivity.class).putExtra("drug", item));
            }
        });
    }

    /**
     * Toggles the drug at position in the shared map using the same rules as the click handler:
     * add if absent, remove if present. In capped mode it refuses additions once the map holds
     * five or more and shows the toast instead. The click handler only calls it in cases where the
     * toggle goes through.
     */
    public void setSelectedStatus(int position) {
        Drug drug = getItem(position);
        if (drug_type == 3) {
            if (SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())) {
                SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
            } else {
                SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(), drug);
            }
            return;
        }

        if (SelectDrugActivity.selectedDrugs.size() < 5) {
            if (SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())) {
                SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
            } else {
                SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(), drug);
            }
        } else if (SelectDrugActivity.selectedDrugs.size() >= 5) {
            if (SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())) {
                SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
            } else {
                Toast.makeText(context, "每个处方最多开5种药品", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finds the children of item_drug once per holder so bindView can set them without searching
     * the layout again.
     */
    public class ViewHolder {

        LinearLayout layout_main;
        ImageView img_select;
        ImageView iv_is_in_drug_box;
        TextView name_txt;
        TextView tv_usage;
        TextView detail_txt;
        TextView tv_spec;
        ImageView iv_arrow;

        public ViewHolder(View view) {
            layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
            img_select = (ImageView) view.findViewById(R.id.img_select);
            iv_is_in_drug_box = (ImageView) view.findViewById(R.id.iv_is_in_drug_box);
            name_txt = (TextView) view.findViewById(R.id.name_txt);
            tv_usage = (TextView) view.findViewById(R.id.tv_usage);
            detail_txt = (TextView) view.findViewById(R.id.detail_txt);
            tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Carries no arguments; the current selection exists only in SelectDrugActivity.selectedDrugs.
     */
    public interface onSelectListener {
        public void onSelect();
    }
}
