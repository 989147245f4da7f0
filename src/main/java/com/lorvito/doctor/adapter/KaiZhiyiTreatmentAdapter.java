/*
 * Renders a list of treatments as single-choice rows, each with a checkbox image, a name and a
 * nested list of that treatment's drugs. The selection is kept in two static fields of
 * ZhiyiTreatmentFragment, selectTreatmentId and selectBean, which the fragment and this adapter
 * share. A row click writes them and then redraws the whole list, so every checkbox is recomputed
 * from that shared state.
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
import com.lorvito.doctor.bean.ZhiYiTreatmentBean;
import com.lorvito.doctor.ui.activity.zhiyi.ZhiyiTreatmentFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;

public class KaiZhiyiTreatmentAdapter extends MyBaseAdapter<ZhiYiTreatmentBean, KaiZhiyiTreatmentAdapter.ViewHolder> {

    /**
     * Used to build the nested drug adapter for each row.
     */
    private Context context;

    public KaiZhiyiTreatmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        ViewHolder viewHolder;
        View convertView = inflater.inflate(R.layout.adapter_zhiyi_treatment, parent, false);
        viewHolder = new ViewHolder(convertView);
        return new ViewHolderPair<ViewHolder>(convertView, viewHolder);
    }

    @Override
    public void bindView(final ZhiYiTreatmentBean bean, ViewHolder viewHolder, int position) {


        viewHolder.text.setText(bean.getTreatment_name());

        // The checkbox state comes from comparing the shared id with this row's id rather than
        // from the view, so a recycled row always shows the current selection.
        if(StringUtils.isEqual(ZhiyiTreatmentFragment.selectTreatmentId,bean.getTreatment_id())) {
            viewHolder.image.setImageResource(R.drawable.checkbox_select);
        }else {
            viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
        }

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the selected row clears the selection to an empty id and a null bean.
                // Clicking any other row makes it the only selection. Example: with A selected,
                // clicking B stores B's id, and the redraw unchecks A.
                if(StringUtils.isEqual(ZhiyiTreatmentFragment.selectTreatmentId,bean.getTreatment_id())) {
                    ZhiyiTreatmentFragment.selectTreatmentId = "";
                    ZhiyiTreatmentFragment.selectBean = null;
                }
                else{
                    ZhiyiTreatmentFragment.selectTreatmentId = bean.getTreatment_id();
                    ZhiyiTreatmentFragment.selectBean = bean;
                }

                notifyDataSetChanged();
            }
        });

        // A new drug adapter is made on every bind, so the nested list shows exactly this bean's
        // drugs even when the row view is recycled.
        KaiZhiyiTreatmentDrugAdapter adapter = new KaiZhiyiTreatmentDrugAdapter(context);
        viewHolder.listview.setAdapter(adapter);
        adapter.addPageSync(bean.getTreatment_drugs());

    }


    /**
     * Holds the row's views, found once when the row is built, so bindView only fills them.
     */
    public class ViewHolder {
        public final View root;

        public final LinearLayout layout;
        public final ImageView image;
        public final TextView text;
        public final NoScrollListView listview;

        public ViewHolder(View root) {
            this.layout = (LinearLayout) root.findViewById(R.id.layout);
            this.image = (ImageView) root.findViewById(R.id.image);
            this.text = (TextView) root.findViewById(R.id.text);
            this.listview = (NoScrollListView) root.findViewById(R.id.listview);

            this.root = root;
        }
    }


}
