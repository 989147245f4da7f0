/*
 * Binds each allergy record to a list row showing its symptom text, creation time and who recorded
 * it. MyBaseAdapter inflates rows through buildViewAndHolder and fills them through bindView.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Allergic;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 过敏史列表
 */
public class AllergicAdapter extends MyBaseAdapter<Allergic, AllergicAdapter.ViewHolder> {
    /**
     * Used only to resolve color resources in bindView.
     */
    Context context;

    public AllergicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // without adding the row to the list here.
        View view = inflater.inflate(R.layout.item_allergic, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(Allergic allergic, ViewHolder viewHolder, int position) {
        viewHolder.tv_allergic_symptom.setText(allergic.getAllergic());
        viewHolder.tv_date.setText(allergic.getCreateDatetime());
        // A value of "1" marks a record the patient entered, shown with icon 1 and the label "自建"
        // in orange. Any other value, null included, shows the creator's name in the theme color
        // with icon 2. Both branches set the icon, text and color, so recycled rows keep nothing
        // stale.
        if ("1".equals(allergic.getIsPatient())) {
            viewHolder.img_allergic_type.setImageResource(R.drawable.allergic_icon_1);
            viewHolder.tv_allergic_type.setText("自建");
            viewHolder.tv_allergic_type.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            viewHolder.img_allergic_type.setImageResource(R.drawable.allergic_icon_2);
            viewHolder.tv_allergic_type.setText(allergic.getCreateManName());
            viewHolder.tv_allergic_type.setTextColor(context.getResources().getColor(R.color.theme));
        }
    }

    public class ViewHolder {
        private ImageView img_allergic_type;
        private TextView tv_allergic_symptom;
        private TextView tv_date;
        private TextView tv_allergic_type;

        public ViewHolder(View view) {
            img_allergic_type = (ImageView) view.findViewById(R.id.img_allergic_type);
            tv_allergic_symptom = (TextView) view.findViewById(R.id.tv_allergic_symptom);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_allergic_type = (TextView) view.findViewById(R.id.tv_allergic_type);
        }
    }
}
