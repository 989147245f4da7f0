/*
 * Lists body parts as a single-choice column, highlighting the row whose position id matches
 * selectId. setSelectId stores the id and calls notifyDataSetChanged so that every visible row
 * rebinds. bindView then gives the matching row the tab background and theme text color, and every
 * other row gets a white background and normal text color. There is no click handling here, so the
 * caller decides when selectId changes.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ZhiYiBodyPartBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class KaiZhiyiSelectBodyAdapter extends MyBaseAdapter<ZhiYiBodyPartBean, KaiZhiyiSelectBodyAdapter.ViewHolder> {

    private String selectId;

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        // Without this refresh the old highlight would stay on screen until rows happened to be
        // rebound for another reason.
        notifyDataSetChanged();
    }

    public String getSelectId() {
        return selectId;
    }

    private Context context;

    public KaiZhiyiSelectBodyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_zhiyi_select_body, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(ZhiYiBodyPartBean data, ViewHolder holder, int position) {
        holder.text.setText(data.getPosition_name());
        // Both branches set background and text color because a recycled row may still carry the
        // other style.
        if (StringUtils.isEqual(selectId, data.getPosition_id())) {
            holder.text.setBackgroundResource(R.drawable.img_tab_bg_left);
            holder.text.setTextColor(context.getResources().getColor(R.color.theme));
        }else{
            holder.text.setBackgroundResource(R.color.white);
            holder.text.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }


    public class ViewHolder {
        public final View root;
        public final TextView text;

        public ViewHolder(View root) {
            text = (TextView) root.findViewById(R.id.text);
            this.root = root;
        }
    }
}
