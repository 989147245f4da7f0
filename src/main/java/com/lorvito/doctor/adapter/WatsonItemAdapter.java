/*
 * Shows selectable items with name, introduction and price. Each checkbox reflects whether the
 * item's id is in SelectWatsonItemActivity.selectWatsonItemList, a static list shared with that
 * activity. Checking a box replaces the list's contents with that single item, and unchecking
 * empties it. The adapter then redraws every row, so at most one box stays checked. The
 * constructor requires the context to be a SelectWatsonItemActivity. removeList deletes entries by
 * id from the same shared list.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.WatsonItemBean;
import com.lorvito.doctor.ui.activity.watson.SelectWatsonItemActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.Iterator;

public class WatsonItemAdapter extends MyBaseAdapter<WatsonItemBean, WatsonItemAdapter.ViewHolder> {
    private Context context;
    private SelectWatsonItemActivity mActivity;

    public WatsonItemAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException if the adapter is built from any other context.
        mActivity = (SelectWatsonItemActivity) context;
    }

    public class ViewHolder {
        public final CheckBox checkbox;
        public final TextView tv_name;
        public final TextView tv_info;
        public final TextView tv_price;

        public ViewHolder(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_watson_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final WatsonItemBean bean, ViewHolder holder, int position) {
        holder.tv_name.setText(bean.getItemName());
        holder.tv_info.setText(bean.getItemIntroductioin());

        holder.tv_price.setText("￥" + StringUtils.getMoneyString(bean.getItemPrice()));

        // The old listener is detached before setChecked. Otherwise the programmatic change would
        // fire the listener left by this row's previous item and change the shared selection.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(false);
        //循环中比较ID
        for (WatsonItemBean watsonItemBean : SelectWatsonItemActivity.selectWatsonItemList) {
            // Matching by id, not by object identity, also marks beans that came from another list
            // instance. Every selected entry must have a non-null id.
            if (watsonItemBean.getItemId().equals(bean.getItemId())) {
                holder.checkbox.setChecked(true);
            }
        }
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing before adding keeps the shared list at one entry or none. This is what
                // makes the list single-choice.
                if (isChecked) {
                    mActivity.selectWatsonItemList.clear();
                    mActivity.selectWatsonItemList.add(bean);
                } else {
                    mActivity.selectWatsonItemList.clear();
                }
                // The redraw unchecks the row selected before, because its bind no longer finds
                // its id in the list.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes every entry whose id equals the given bean's id, so duplicates go too. It does not
     * redraw; the caller must refresh the list for checkboxes to update.
     */
    public void removeList(WatsonItemBean watsonItemBean) {
        Iterator<WatsonItemBean> iterator = mActivity.selectWatsonItemList.iterator();
        while (iterator.hasNext()) {
            WatsonItemBean next = iterator.next();
            if (watsonItemBean.getItemId().equals(next.getItemId())) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside this loop.
                iterator.remove();
            }
        }
    }
}
