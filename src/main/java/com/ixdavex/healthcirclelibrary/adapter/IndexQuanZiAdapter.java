/*
 * Shows circles as an image and a name per row, using the MyBaseAdapter flow: buildViewAndHolder
 * inflates adapter_index_quanzi and caches the views, bindView fills them from a QuanZiBean.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.view.RoundRectImageView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;

public class IndexQuanZiAdapter extends MyBaseAdapter<QuanZiBean, IndexQuanZiAdapter.ViewHolder> {

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_index_quanzi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(QuanZiBean bean, ViewHolder holder, int position) {
        // Uses the circle's small picture for the thumbnail, loaded through
        // HeadImageUtil.showImage.
        HeadImageUtil.showImage(holder.image, bean.getHealthCircleSmallPicUrl());
        holder.title.setText(bean.getHealthCircleName());
    }

    public class ViewHolder {
        public final View root;

        public final RoundRectImageView image;
        public final TextView title;

        /**
         * Views are found once per inflated row and reused on every later bind.
         */
        public ViewHolder(View root) {
            image = (RoundRectImageView) root.findViewById(R.id.image);
            title = (TextView) root.findViewById(R.id.title);
            this.root = root;
        }
    }
}
