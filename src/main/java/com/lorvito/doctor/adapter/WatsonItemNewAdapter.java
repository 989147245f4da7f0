/*
 * Shows the chosen items with name, price and a delete icon, separated by dividers except under
 * the last row. A tap on the delete icon only reports the row's position to the OnDeleteListener
 * given at construction. Removing the item and refreshing the list are left to that listener.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.WatsonItemBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class WatsonItemNewAdapter extends MyBaseAdapter<WatsonItemBean, WatsonItemNewAdapter.ViewHolder> {
    public class ViewHolder {
        public final ImageView ivdelete;
        public final TextView tvname;
        public final TextView tvprice;
        public final View view_line;

        public ViewHolder(View view) {
            ivdelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvname = (TextView) view.findViewById(R.id.tv_name);
            tvprice = (TextView) view.findViewById(R.id.tv_price);
            view_line = view.findViewById(R.id.view_line);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    Context context;
    /**
     * Called on every delete tap without a null check, so a listener must be supplied.
     */
    OnDeleteListener onDeleteListener;

    public WatsonItemNewAdapter(Context context, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Uses the stored context and no parent, ignoring the inflater and parent passed in.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_watson_item_new, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final WatsonItemBean bean, ViewHolder holder, final int position) {
        // The last row hides its divider. For example, with 2 items, position 1 hides it and
        // position 0 shows it. Both states are set because rows are recycled.
        if (position + 1 == getCount()) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        holder.tvname.setText(bean.getItemName());
        holder.tvprice.setText("￥" + StringUtils.getMoneyString(bean.getItemPrice()));

        // Rebound each time, so the click reports the position this row was last bound with.
        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed at bind time. If items are removed without a redraw, later
                // taps report outdated positions.
                onDeleteListener.onDelete(position);
            }
        });
    }
}
