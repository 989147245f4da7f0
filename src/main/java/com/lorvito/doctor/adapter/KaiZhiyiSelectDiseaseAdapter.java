/*
 * Lists diseases as checkable rows whose selection lives in the static map
 * KaiZhiyiSelectDiseaseActivity.selectedDisease, keyed by disease id. bindView draws each checkbox
 * from the map and sets a click listener that either removes the item or adds it while fewer than
 * three are chosen. setSelectedStatus performs the actual map toggle. Unlike the result-screen
 * adapter, no activity method is called after a toggle, so whatever reads the map must check it
 * again itself.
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
import com.lorvito.doctor.bean.ZhiYiDiseaseBean;
import com.lorvito.doctor.ui.activity.zhiyi.KaiZhiyiSelectDiseaseActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.view.MyAlertDialogView;

public class KaiZhiyiSelectDiseaseAdapter extends MyBaseAdapter<ZhiYiDiseaseBean, KaiZhiyiSelectDiseaseAdapter.ViewHolder> {

    private Context context;

    public KaiZhiyiSelectDiseaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_zhiyi_select_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(final ZhiYiDiseaseBean bean, final ViewHolder viewHolder, final int position) {
        viewHolder.text.setText(bean.getDisease_name());
        // The image is set in both branches because recycled rows would otherwise keep the
        // checkbox of a previous item.
        if (KaiZhiyiSelectDiseaseActivity.selectedDisease.containsKey(bean.getDisease_id())) {
            viewHolder.image.setImageResource(R.drawable.checkbox_select);
        } else {
            viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is never limited; only adding is checked against the cap.
                if (KaiZhiyiSelectDiseaseActivity.selectedDisease.containsKey(bean.getDisease_id())) {
                    viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
                    setSelectedStatus(position);
                } else {
                    // 检测疾病选择个数
                    if (KaiZhiyiSelectDiseaseActivity.selectedDisease.size() < 3) {
                        viewHolder.image.setImageResource(R.drawable.checkbox_select);
                        setSelectedStatus(position);

                    } else {
                        // The dialog is built from getContext(), which comes from MyBaseAdapter
                        // rather than from the context field of this class.
                        new MyAlertDialogView(getContext(), null, "所选疾病不能超过3个哦", null, "我知道了", null, null).show();
                    }
                }
            }
        });
    }

    /**
     * Removes the item's disease id if it is present, otherwise puts it with the bean. The click
     * listener updates the image first, so both must read the map in its state before the click.
     */
    public void setSelectedStatus(int position) {
        ZhiYiDiseaseBean item = getItem(position);
        if (KaiZhiyiSelectDiseaseActivity.selectedDisease.containsKey(item.getDisease_id())) {
            KaiZhiyiSelectDiseaseActivity.selectedDisease.remove(item.getDisease_id());
        } else {
            KaiZhiyiSelectDiseaseActivity.selectedDisease.put(item.getDisease_id(), item);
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
