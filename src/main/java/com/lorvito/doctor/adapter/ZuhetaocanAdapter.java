/*
 * Shows combination packages in an expandable list, with one group per Zuhetaocan and its drugs as
 * children, for selection inside SelectDrugActivity. The group checkbox writes the same static
 * state as ZuhefangAdapter's selection mode but tags it with page 1. selectCombination holds the
 * page and the group position, and selectedDrugs receives up to five of the group's drugs keyed by
 * drug code. Tapping a child opens DrugInfoActivity for that drug, and onSelectListener is called
 * after every checkbox tap.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.SelectCombination;
import com.lorvito.doctor.bean.Zuhetaocan;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.ixdavex.bybaselib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ZuhetaocanAdapter extends BaseExpandableListAdapter {
    private List<Zuhetaocan> list;
    private Context context;
    private onSelectListener selectListener;

    /**
     * The list is kept by reference, and the context must be a SelectDrugActivity because child
     * taps cast it to one.
     */
    public ZuhetaocanAdapter(List<Zuhetaocan> list, Context context, onSelectListener selectListener) {
        this.list = list;
        this.context = context;
        this.selectListener = selectListener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getMesCombinationDrugList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMesCombinationDrugList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds reports false, so ids do not follow items when
        // the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // An empty list yields a blank view instead of indexing into the list.
        if (list.size() < 1) {
            return new View(context);
        }
        return setGroupVeiw(groupPosition, list.get(groupPosition), isExpanded);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Drug drug = list.get(groupPosition).getMesCombinationDrugList().get(childPosition);
        // Inflates only when there is no view to recycle. The ViewHolder constructor stores itself
        // as the tag, which getTag reads back below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zuhetaocan_child, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The package Chinese name is shown when present; otherwise the trade name is shown.
        holder.tv_drug_name.setText(StringUtils.isBlank(drug.getPackageChineseName()) ? drug.getDrugTradeName() : drug.getPackageChineseName());
        holder.tv_drug_standard.setText(drug.getSpec());
        holder.tv_drug_company.setText(drug.getManufacturer());
        holder.ll_taocan_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DrugInfoActivity.class);
                // The drug is read again from the list at tap time and passed as a Serializable
                // extra, with request code 1.
                intent.putExtra("drug", (Serializable) list.get(groupPosition).getMesCombinationDrugList().get(childPosition));
                ((SelectDrugActivity) context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    private View setGroupVeiw(final int position, final Zuhetaocan bean, boolean isExplan) {
        // A fresh group view is inflated on every call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuhetaocan_parent, null);
        final ImageView img_select = view.findViewById(R.id.img_select);
        TextView tv_name = view.findViewById(R.id.tv_name);
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        SelectCombination select = SelectDrugActivity.selectCombination;
        // Page 1 marks a selection made in this adapter, and page 2 belongs to ZuhefangAdapter.
        // Example: page 1 with index 0 checks only the first group here.
        if (select.getSelectedPage() == 1) {
            if (position == select.getSelectedIndex()) {
                img_select.setImageResource(R.drawable.checkbox_select);
            } else {
                img_select.setImageResource(R.drawable.checkbox_unselect);
            }
        } else {
            img_select.setImageResource(R.drawable.checkbox_unselect);
        }
        tv_name.setText(bean.getPackageName());
        if (isExplan) {
            iv_arrow.setImageResource(R.drawable.arrow_bottom);
        } else {
            iv_arrow.setImageResource(R.drawable.arrow_right);
        }
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCombination select = SelectDrugActivity.selectCombination;
                // Tapping the selected group clears page and index to -1 and removes only this
                // group's drug codes from selectedDrugs.
                if (select.getSelectedPage() == 1 && select.getSelectedIndex() == position) {
                    select.setSelectedPage(-1);
                    select.setSelectedIndex(-1);
                    for (Drug drug : bean.getMesCombinationDrugList()) {
                        if (SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())) {
                            SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    select.setSelectedPage(1);
                    select.setSelectedIndex(position);
                    // Selecting replaces any earlier choice: the map is cleared, then filled in
                    // list order up to five entries. Example: six distinct drugs keep the first
                    // five, and the loop stops at the sixth.
                    SelectDrugActivity.selectedDrugs.clear();
                    // 最多选中 5 种药品
                    for (Drug drug : bean.getMesCombinationDrugList()) {
                        if (SelectDrugActivity.selectedDrugs.size() < 5) {
                            SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(), drug);
                        } else {
                            break;
                        }
                    }

                    notifyDataSetChanged();
                }
                // Called after both the select and the deselect branches, once the shared state is
                // updated.
                selectListener.onSelect();
            }
        });
        // The tag carries this group's bean on its view.
        view.setTag(bean);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Appends a page of packages to the backing list and refreshes the list.
     */
    public void addAll(List<Zuhetaocan> m) {
        this.list.addAll(m);
        notifyDataSetChanged();
    }

    /**
     * Only the data is cleared; this adapter keeps no paging state.
     */
    public void reset() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 选择事件接口
     */
    public interface onSelectListener {
        public void onSelect();
    }

    /**
     * Child-row holder whose constructor registers itself as the view's tag.
     */
    class ViewHolder {
        LinearLayout ll_taocan_child;
        TextView tv_drug_name;
        TextView tv_drug_standard;
        TextView tv_drug_company;

        public ViewHolder(View convertView) {
            ll_taocan_child = convertView.findViewById(R.id.ll_taocan_child);
            tv_drug_name = convertView.findViewById(R.id.tv_drug_name);
            tv_drug_standard = convertView.findViewById(R.id.tv_drug_standard);
            tv_drug_company = convertView.findViewById(R.id.tv_drug_company);
            convertView.setTag(this);
        }
    }

}
