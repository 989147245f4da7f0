/*
 * Lists symptoms as checkable rows whose selection lives in the static map
 * KaiZhiyiSelectSymptomActivity.selectedSymptom, keyed by symptom code. bindView draws each
 * checkbox from the map and sets a click listener that removes the item, or adds it while fewer
 * than eight are chosen, through setSelectedStatus. Because the map is static, the selection
 * outlives this adapter and is shared with anything else that uses that field.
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
import com.lorvito.doctor.bean.ZhiYiSymptomBean;
import com.lorvito.doctor.ui.activity.zhiyi.KaiZhiyiSelectSymptomActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.view.MyAlertDialogView;

public class KaiZhiyiSelectSymptomAdapter extends MyBaseAdapter<ZhiYiSymptomBean, KaiZhiyiSelectSymptomAdapter.ViewHolder> {

    private Context context;

    public KaiZhiyiSelectSymptomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_zhiyi_select_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(final ZhiYiSymptomBean bean, final ViewHolder viewHolder, final int position) {

        viewHolder.text.setText(bean.getSymptom_name());
        // Symptoms are keyed by code, not by id, so the same code must be used here, in the
        // listener and in setSelectedStatus.
        if (KaiZhiyiSelectSymptomActivity.selectedSymptom.containsKey(bean.getSymptom_code())) {
            viewHolder.image.setImageResource(R.drawable.checkbox_select);
        } else {
            viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing is always allowed; the cap below only applies when adding a symptom.
                if (KaiZhiyiSelectSymptomActivity.selectedSymptom.containsKey(bean.getSymptom_code())) {
                    viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
                    setSelectedStatus(position);
                }else{
                    // Example: with seven symptoms chosen, a click adds the eighth; with eight,
                    // the alert dialog appears and neither the map nor the image changes.
                    if (KaiZhiyiSelectSymptomActivity.selectedSymptom.size()<8) {
                        viewHolder.image.setImageResource(R.drawable.checkbox_select);
                        setSelectedStatus(position);
                    }else{
                        // getContext() is inherited from MyBaseAdapter; the dialog has no effect
                        // on the selection.
                        new MyAlertDialogView(getContext(), null, "所选症状不能超过8个哦", null, "我知道了", null, null).show();
                    }
                }
            }
        });
    }

    /**
     * Removes the code if it is present, otherwise puts it with the bean. The listener has already
     * switched the image based on the same check, so the two agree only if nothing changes the map
     * in between.
     */
    public void setSelectedStatus(int position) {
        ZhiYiSymptomBean item = getItem(position);
        if (KaiZhiyiSelectSymptomActivity.selectedSymptom.containsKey(item.getSymptom_code())) {
            KaiZhiyiSelectSymptomActivity.selectedSymptom.remove(item.getSymptom_code());
        } else {
            KaiZhiyiSelectSymptomActivity.selectedSymptom.put(item.getSymptom_code(), item);
        }
    }

    public class ViewHolder {
        public final View root;
        public final ImageView image;
        public final TextView text;
        public final LinearLayout layout;
        public ViewHolder(View root) {
            this.layout = (LinearLayout) root.findViewById(R.id.layout);
            this.image = (ImageView) root.findViewById(R.id.image);
            this.text = (TextView) root.findViewById(R.id.text);
            this.root = root;
        }
    }
}
