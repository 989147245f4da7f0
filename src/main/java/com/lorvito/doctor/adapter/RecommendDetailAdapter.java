/*
 * Fills each row of a recommendation detail list with one patient's head picture, name,
 * recommendation date and purchase count. buildViewAndHolder inflates the row with its holder, and
 * bindView copies one bean's fields into that holder, with a fallback for an empty purchase count.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.RecommendDetailBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

/**
 * 推荐详情的Adapter
 */
public class RecommendDetailAdapter extends MyBaseAdapter<RecommendDetailBean, RecommendDetailAdapter.ViewHolder> {
    private Context context;

    public RecommendDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_recommend_detail, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(final RecommendDetailBean bean, final ViewHolder holder, int position) {
        // The head picture goes through HeadImageUtil.showPatient into the CircularImage, with an
        // empty string as the third argument.
        HeadImageUtil.showPatient(holder.ivhead, bean.getPatientHeadPic(), "");
        holder.tvname.setText(bean.getPatientName());
        holder.tvdate.setText(bean.getRecommendDate());
        // A buy account that StringUtils.isEmpty reports as empty is shown as "0"; any other
        // string is shown unchanged, so "3" stays "3".
        if (StringUtils.isEmpty(bean.getBuyAccount())) {
            holder.tvbuynum.setText("0");
        } else {
            holder.tvbuynum.setText(bean.getBuyAccount());
        }
    }


    /**
     * Caches the circular head image and three text views found once in the inflated row.
     */
    public class ViewHolder {
        public final CircularImage ivhead;
        public final TextView tvname, tvdate, tvbuynum;
        public final View root;

        public ViewHolder(View root) {
            ivhead = root.findViewById(R.id.iv_head);
            tvname = root.findViewById(R.id.tv_name);
            tvdate = root.findViewById(R.id.tv_date);
            tvbuynum = root.findViewById(R.id.tv_buynum);
            this.root = root;
        }
    }
}
