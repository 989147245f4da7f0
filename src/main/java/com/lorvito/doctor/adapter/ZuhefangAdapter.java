/*
 * Shows combination prescriptions in an expandable list, with one group per Zuhefang and its drugs
 * as children, in one of two modes picked by type. In mode 1 the host is SelectDrugActivity, and
 * the group checkbox drives the static selection held there. selectCombination records page 2 and
 * the group position, and selectedDrugs is filled with up to five of the group's drugs keyed by
 * drug code. In mode 2 the host is CommonDrugActivity, the checkbox is hidden, and an edit icon
 * opens EditZuhefangActivity. Paging state for the caller lives in pageIndex and isAllLoaded,
 * which reset returns to their start values along with clearing the list.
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
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.CommonDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.lorvito.doctor.ui.activity.drugbox.EditZuhefangActivity;
import com.ixdavex.bybaselib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ZuhefangAdapter extends BaseExpandableListAdapter {
    /**
     * Backing list passed in by the caller and kept by reference, so getList hands the same object
     * back and outside changes show after notifyDataSetChanged.
     */
    private List<Zuhefang> list;
    private Context context;
    public int pageIndex = 1;// 分页页码
    public boolean isAllLoaded = false;// 数据是否全部加载完成
    /**
     * 1 is selection mode hosted by SelectDrugActivity and 2 is edit mode hosted by
     * CommonDrugActivity; the casts in the click handlers rely on the context matching the mode.
     */
    int type = 1;
    private onSelectListener selectListener;

    public ZuhefangAdapter(List<Zuhefang> list, Context context, int type, onSelectListener selectListener) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.selectListener = selectListener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getListCombinationDrug().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getListCombinationDrug().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds reports false, so an id carries no identity
        // across data changes.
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
        return setGroupVeiw(list.get(groupPosition), groupPosition, isExpanded);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Drug drug = list.get(groupPosition).getListCombinationDrug().get(childPosition);
        // Inflates only when there is no view to recycle. The ViewHolder constructor stores itself
        // as the view's tag, so getTag below works for both new and recycled views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zuhetaocan_child, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The package Chinese name is shown when present; the trade name is the fallback when it
        // is blank.
        holder.tv_drug_name.setText(StringUtils.isBlank(drug.getPackageChineseName()) ? drug.getDrugTradeName() : drug.getPackageChineseName());
        holder.tv_drug_standard.setText(drug.getSpec());
        holder.tv_drug_company.setText(drug.getManufacturer());
        holder.ll_taocan_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DrugInfoActivity.class);
                // The drug is read again from the list at click time, using the group and child
                // positions captured at bind time.
                intent.putExtra("drug", (Serializable) list.get(groupPosition).getListCombinationDrug().get(childPosition));
                // Mode 1 and mode 2 launch from different host activities, both with request code
                // 1; any other type leaves the tap without effect.
                if (type == 1) {
                    ((SelectDrugActivity) context).startActivityForResult(intent, 1);
                } else if (type == 2) {
                    ((CommonDrugActivity) context).startActivityForResult(intent, 1);
                }
            }
        });
        return convertView;
    }

    private View setGroupVeiw(final Zuhefang bean, final int position, boolean isExplan) {
        // A fresh group view is inflated on every call, so nothing from an earlier group carries
        // over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zuhetaocan_parent, null);
        final ImageView img_select = view.findViewById(R.id.img_select);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_edit = view.findViewById(R.id.iv_edit);
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        // Page 2 marks a selection made in this adapter; when the shared selection is on page 1,
        // as ZuhetaocanAdapter sets it, every group here shows unchecked. Example: page 2 with
        // index 3 checks only group 3.
        SelectCombination select = SelectDrugActivity.selectCombination;
        if (select.getSelectedPage() == 2) {
            if (position == select.getSelectedIndex()) {
                img_select.setImageResource(R.drawable.checkbox_select);
            } else {
                img_select.setImageResource(R.drawable.checkbox_unselect);
            }
        } else {
            img_select.setImageResource(R.drawable.checkbox_unselect);
        }
        tv_name.setText(bean.getApplyDisease());
        // The arrow follows the expansion state that the list passes in.
        if (isExplan) {
            iv_arrow.setImageResource(R.drawable.arrow_bottom);
        } else {
            iv_arrow.setImageResource(R.drawable.arrow_right);
        }
        if (type == 1) {
            iv_edit.setVisibility(View.GONE);
            img_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectCombination select = SelectDrugActivity.selectCombination;
                    // Tapping the already selected group deselects it: page and index go to -1,
                    // and only that group's drug codes leave selectedDrugs.
                    if (select.getSelectedPage() == 2 && select.getSelectedIndex() == position) {
                        select.setSelectedPage(-1);
                        select.setSelectedIndex(-1);
                        for (Drug drug : bean.getListCombinationDrug()) {
                            if (SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())) {
                                SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        select.setSelectedPage(2);
                        select.setSelectedIndex(position);
                        // Picking a group replaces the whole selection: the map is cleared, then
                        // filled in list order until it holds five entries. Example: a group of
                        // seven drugs with distinct codes keeps the first five and stops at the
                        // sixth. A repeated code overwrites its entry without growing the map, so
                        // a later drug can still be added.
                        SelectDrugActivity.selectedDrugs.clear();
                        // 最多选中 5 种药品
                        for (Drug drug : bean.getListCombinationDrug()) {
                            if (SelectDrugActivity.selectedDrugs.size() < 5) {
                                SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(), drug);
                            } else {
                                break;
                            }
                        }

                        notifyDataSetChanged();
                    }
                    // The host is told after every checkbox tap, whether it selected or
                    // deselected.
                    selectListener.onSelect();
                }
            });
        } else if (type == 2) {
            iv_edit.setVisibility(View.VISIBLE);
            img_select.setVisibility(View.GONE);
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EditZuhefangActivity.class);
                    // The edit screen gets the group's bean and is started from CommonDrugActivity
                    // with request code 3.
                    intent.putExtra("bean", (Serializable) list.get(position));
                    ((CommonDrugActivity) context).startActivityForResult(intent, 3);
                }
            });
        }
        // The tag carries this group's bean on its view.
        view.setTag(bean);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears the data and the paging state together, so the next load starts again from page 1.
     */
    public void reset() {
        list.clear();
        pageIndex = 1;
        isAllLoaded = false;
        notifyDataSetChanged();
    }

    public boolean isAllLoaded() {
        return isAllLoaded;
    }

    public void add(List<Zuhefang> more) {
        list.addAll(more);
        notifyDataSetChanged();
    }

    public void add(Zuhefang zuhefang) {
        list.add(zuhefang);
        notifyDataSetChanged();
    }

    public List<Zuhefang> getList() {
        return list;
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
