/*
 * Shows the chosen diseases, each row with a name and a delete icon, backed by the list passed to
 * the constructor. Clicking the icon removes that entry from the list, calls OnDeleteClick so the
 * owner can react, and then redraws. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ZhiYiDiseaseBean;
import com.ixdavex.bybaselib.ui.adapter.MyCustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选疾病adapter
 */
public class KaiZhiyiSelectDiseaseResultAdapter extends MyCustomAdapter {
    /**
     * The empty list is replaced by the constructor argument, so removals here change the caller's
     * own list object.
     */
    private List<ZhiYiDiseaseBean> list = new ArrayList<>();
    private Context context;
    OnDeleteClick onDeleteClick;

    /**
     * Called with no arguments after a removal; the owner must read the list itself to see what
     * remains.
     */
    public interface OnDeleteClick {
        void onClick();
    }

    public KaiZhiyiSelectDiseaseResultAdapter(Context context, List<ZhiYiDiseaseBean> list, OnDeleteClick onDeleteClick) {
        this.context = context;
        this.list = list;
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag supplies the child views without another findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zhiyi_textview, null);
            viewHolder.textview = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ZhiYiDiseaseBean bean = this.list.get(position);
        viewHolder.textview.setText(bean.getDisease_name());
        // A fresh listener is set on every bind, so the captured position always matches the row
        // currently shown.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed before the callback, so the owner sees the shortened list.
                // notifyDataSetChanged then rebinds the rows, and later items move up with new
                // positions; for example, deleting position 0 of three makes the old position 1
                // become position 0.
                list.remove(position);
                onDeleteClick.onClick();
                notifyDataSetChanged();//更新当前的列表
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_delete;
        public TextView textview;
    }
}
