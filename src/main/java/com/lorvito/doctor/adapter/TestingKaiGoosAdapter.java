/*
 * Lists the goods picked for a new test order, showing name, title and price with a delete icon on
 * each row. Deleting is left to the OnDeleteListener passed in, since the adapter only reports the
 * tapped row's position and does not change its own data.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class TestingKaiGoosAdapter extends MyBaseAdapter<TestingGoodBean,TestingKaiGoosAdapter.ViewHolder> {
    Context context;
    OnDeleteListener onDeleteListener;

    public TestingKaiGoosAdapter(Context context,OnDeleteListener onDeleteListener){
        this.context = context;
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_kaijianyan_good, null);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(TestingGoodBean bean, ViewHolder holder, final int position) {
        if (position==0){
            holder.viewtop.setVisibility(View.INVISIBLE);
        }else {
            holder.viewtop.setVisibility(View.VISIBLE);
        }
        // The last row's bottom view is GONE rather than INVISIBLE, so it takes no space. With two
        // rows, row 1 has no bottom view and row 0 shows it.
        if ((position+1)==getCount()){
            holder.viewbottom.setVisibility(View.GONE);
        }else {
            holder.viewbottom.setVisibility(View.VISIBLE);
        }
        holder.tvname.setText(bean.getGoodsName());
        holder.tvtitle.setText(bean.getGoodsTitle());
        // The price is formatted by StringUtils.getMoneyString and prefixed with a currency sign.
        holder.tvprice.setText("￥"+ StringUtils.getMoneyString(bean.getGoodsPrice()));
        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor needs a non-null
                // one. The position is the one from this bind and stays correct as long as the
                // list does not change without a rebind.
                onDeleteListener.onDelete(position);
            }
        });

    }

    public class ViewHolder {
        public final View root;
        public final View viewtop;
        public final ImageView ivdelete;
        public final View viewbottom;
        public final LinearLayout layout;
        public final TextView tvname;
        public final TextView tvtitle;
        public final TextView tvprice;

        public ViewHolder(View root) {
            viewtop = root.findViewById(R.id.view_top);
            ivdelete = (ImageView) root.findViewById(R.id.iv_delete);
            viewbottom = root.findViewById(R.id.view_bottom);
            layout = (LinearLayout) root.findViewById(R.id.layout);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvtitle = (TextView) root.findViewById(R.id.tv_title);
            tvprice = (TextView) root.findViewById(R.id.tv_price);
            this.root = root;
        }
    }

    /**
     * onDelete receives the tapped row's index within the adapter's list.
     */
    public static interface OnDeleteListener{
        public void onDelete(int position);
    }
}
