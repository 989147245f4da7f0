/*
 * Shows recommended posts as single-line rows that display only the post's title.
 * buildViewAndHolder inflates a row and caches its title view in a ViewHolder, and bindView later
 * writes one item's title into that cached view.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.HealthCircleSquareBaen;

public class IndexTopicAdapter
        extends MyBaseAdapter<HealthCircleSquareBaen.RecommendPostBean, IndexTopicAdapter.ViewHolder> {

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Passing false applies the parent's layout params without attaching the row, since the
        // list attaches rows itself.
        View view = inflater.inflate(R.layout.adapter_index_topic, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(HealthCircleSquareBaen.RecommendPostBean item, ViewHolder holder, int pos) {
        holder.title.setText(item.getPostTitile());
    }

    public class ViewHolder {
        public final View root;
        public final TextView title;

        public ViewHolder(View root) {
            title = (TextView) root.findViewById(R.id.title);
            this.root = root;
        }
    }
}
