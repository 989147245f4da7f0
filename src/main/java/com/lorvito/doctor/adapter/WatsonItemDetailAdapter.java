/*
 * Shows a read-only list of item details: name, price prefixed with ￥, and introduction. Rows are
 * separated by a divider that is hidden under the last row. The base adapter calls
 * buildViewAndHolder to create a row and bindView to fill it.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.WatsonDetailItemBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class WatsonItemDetailAdapter extends MyBaseAdapter<WatsonDetailItemBean, WatsonItemDetailAdapter.ViewHolder> {
    public class ViewHolder {
        public final TextView tvname;
        public final TextView tvprice;
        public final TextView tv_info;
        public final View view_line;

        public ViewHolder(View view) {
            tvname = (TextView) view.findViewById(R.id.tv_name);
            tvprice = (TextView) view.findViewById(R.id.tv_price);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            view_line = view.findViewById(R.id.view_line);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    Context context;

    public WatsonItemDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated through the stored context without a parent, so the inflater and parent passed
        // in are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_watson_item_detail, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final WatsonDetailItemBean bean, ViewHolder holder, int position) {
        // Compares with getCount() to find the last row. For example, with 3 items, position 2
        // hides its divider and positions 0 and 1 show theirs.
        if (position + 1 == getCount()) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            // Both branches set visibility, because a recycled last row may later show a middle
            // item.
            holder.view_line.setVisibility(View.VISIBLE);
        }
        holder.tvname.setText(bean.getItemName());
        // The raw price goes through getMoneyString before the ￥ prefix is added.
        holder.tvprice.setText("￥" + StringUtils.getMoneyString(bean.getItemPrice()));
        holder.tv_info.setText(bean.getItemIntroductioin());
    }
}
