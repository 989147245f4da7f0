/*
 * Lists diseases as checkable rows. The checked state is kept in the static map
 * KaiZhiyiResultActivity.selectedList, keyed by disease id, not in the adapter. bindView draws
 * each checkbox from that map and sets a click listener that toggles the row through
 * setSelectedStatus, with the map capped at three entries. After each toggle the listener calls
 * changeButton on the owning activity. Because the map is static, every adapter instance and any
 * other code that uses KaiZhiyiResultActivity.selectedList share the same selection.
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
import com.lorvito.doctor.bean.ZhiYiResultBean;
import com.lorvito.doctor.ui.activity.zhiyi.KaiZhiyiResultActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.PopupUtil;

public class KaiZhiyiResultAdapter extends MyBaseAdapter<ZhiYiResultBean, KaiZhiyiResultAdapter.ViewHolder> {
    private Context context;
    private KaiZhiyiResultActivity mActivity;

    public KaiZhiyiResultAdapter(Context context) {
        this.context = context;
        // The cast means the adapter can only be built with a KaiZhiyiResultActivity as context;
        // any other context throws ClassCastException here.
        mActivity= (KaiZhiyiResultActivity) context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_zhiyi_select_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    //疾病
    @Override
    public void bindView(final ZhiYiResultBean bean, final ViewHolder viewHolder, final int position) {
            viewHolder.text.setText(bean.getDisease_name());
            // Rows are recycled, so the checkbox image is set in both branches; otherwise a row
            // could keep the state of the item it showed before.
            if (KaiZhiyiResultActivity.selectedList.containsKey(bean.getDisease_id())) {
                viewHolder.image.setImageResource(R.drawable.checkbox_select);
            } else {
                viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
            }
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is checked again at click time rather than at bind time, so the
                    // toggle follows the current selection even if it changed after the row was
                    // drawn.
                    if (KaiZhiyiResultActivity.selectedList.containsKey(bean.getDisease_id())) {
                        viewHolder.image.setImageResource(R.drawable.checkbox_unselect);
                        setSelectedStatus(position);
                    } else {
                        if(!KaiZhiyiResultActivity.selectedList.containsKey(bean.getDisease_id())){
                            // With three ids already in the map, a fourth click shows a toast and
                            // returns before changeButton, leaving both map and image unchanged.
                            // For example, size 2 lets the click through and the size becomes 3,
                            // while at size 3 the test 3<=3 is true and the click is blocked.
                            if (3<=KaiZhiyiResultActivity.selectedList.size()) {
                                PopupUtil.toast("最多允许选择三种疾病哦");
                                return ;
                            }
                            viewHolder.image.setImageResource(R.drawable.checkbox_select);
                            setSelectedStatus(position);
                        }

                    }
                    // Runs after every add or remove, so the activity can refresh its button from
                    // the updated selection.
                    mActivity.changeButton();
                }
            });
    }

    /**
     * Toggles the item at position: an id already present is removed, and an absent id is put with
     * its bean as the value. Callers change the image before calling, so the image and the map
     * must both reflect the state before the click.
     */
    public void setSelectedStatus(int position) {
        ZhiYiResultBean item = getItem(position);
        if (KaiZhiyiResultActivity.selectedList.containsKey(item.getDisease_id())) {
            KaiZhiyiResultActivity.selectedList.remove(item.getDisease_id());
        } else {
            KaiZhiyiResultActivity.selectedList.put(item.getDisease_id(), item);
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
