/*
 * Supplies the tiles of a draggable menu grid, each showing an icon, a title, a time and either
 * the latest value or a prompt to record one. A drag calls reorderItems to move an item and
 * persist the new order through ComponentDao as JSON. It also calls setHideItem to mark one
 * position whose tile is drawn invisible.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.MenuBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HDCMyGridAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private ArrayList<MenuBean> list = new ArrayList<MenuBean>();
    private Context mContext;
    /**
     * A value of -1 matches no position, so no tile is hidden until setHideItem is called.
     */
    private int mHidePosition = -1;

    public HDCMyGridAdapter(Context context, ArrayList<MenuBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView. Since fresh views
        // start visible, only the current hide position ends up invisible.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.hdc_main_gridview_item, parent, false);
        ImageView iv = (ImageView) convertView.findViewById(R.id.hec_main_img);
        TextView name = (TextView) convertView.findViewById(R.id.hec_main_name);
        TextView time = (TextView) convertView.findViewById(R.id.hec_main_time);
        TextView data = (TextView) convertView.findViewById(R.id.hdc_main_data);
        iv.setImageResource(list.get(position).getImgResId());
        name.setText(list.get(position).getTitle());
        time.setText(list.get(position).getMenuTime());
        // A blank value shows a record-first prompt for the six known titles; any other title
        // leaves the data text unset here.
        if (StringUtils.isBlank(list.get(position).getVelue())) {
            if (list.get(position).getTitle().equals("血糖")) {
                data.setText("请先记录血糖");
            } else if (list.get(position).getTitle().equals("血压")) {
                data.setText("请先记录血压");
            } else if (list.get(position).getTitle().equals("体重")) {
                data.setText("请先记录体重");
            } else if (list.get(position).getTitle().equals("体温")) {
                data.setText("请先记录体温");
            } else if (list.get(position).getTitle().equals("血氧")) {
                data.setText("请先记录血氧");
            } else if (list.get(position).getTitle().equals("心电")) {
                data.setText("请先记录心电");
            }

        } else {
            data.setText(list.get(position).getVelue());
        }
        // Title colors are keyed on the same six titles; other titles get no color set here.
        if (list.get(position).getTitle().equals("血糖")) {
            name.setTextColor(Color.parseColor("#ff9942"));
        } else if (list.get(position).getTitle().equals("血压")) {
            name.setTextColor(Color.parseColor("#f26121"));
        } else if (list.get(position).getTitle().equals("体重")) {
            name.setTextColor(Color.parseColor("#76b4f4"));
        } else if (list.get(position).getTitle().equals("体温")) {
            name.setTextColor(Color.parseColor("#0cc7b4"));
        } else if (list.get(position).getTitle().equals("血氧")) {
            name.setTextColor(Color.parseColor("#ffbe3d"));
        } else if (list.get(position).getTitle().equals("心电")) {
            name.setTextColor(Color.parseColor("#94c757"));
        }

        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Moves the item by adjacent swaps, shifting each item in between one step toward the old
        // slot. From [A, B, C, D], moving 0 to 2 gives [B, A, C, D] and then [B, C, A, D]; moving
        // 3 to 1 gives [A, D, B, C].
        MenuBean temp = list.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        list.set(newPosition, temp);
        // Saves the whole reordered list as JSON through ComponentDao after every move.
        ComponentDao.setToolBoxMenu(GsonUtil.toJson(list));
    }

    @Override
    public void setHideItem(int hidePosition) {
        // Redraws the grid so the tile at hidePosition turns invisible and the previously hidden
        // tile, rebuilt from a fresh view, shows again; -1 hides none.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }
}
