/*
 * Shows a set of duration choices from a list of strings, each as a button labeled with its value
 * followed by 分钟, and highlights the one equal to selectTimelong. getView is implemented directly,
 * with a ViewHolder stored as the view tag, so reused convert views skip the inflate and the
 * lookup. A tap styles that button as selected right away and reports its position and string to
 * the OnClickListener. Other buttons change only on the next rebind, such as the one
 * setSelectTimelong triggers.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyCustomAdapter;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.List;

public class VideoSetTimelongAdapter extends MyCustomAdapter {

    private Context context;
    private List<String> systemTimeList;
    private OnClickListener onClickListener;
    /**
     * Empty by default, which isNotBlank treats as no selection, so every button starts gray.
     */
    private String selectTimelong = "";

    public VideoSetTimelongAdapter(Context context, List<String> systemTimeList, OnClickListener onClickListener) {
        this.context = context;
        this.systemTimeList = systemTimeList;
        this.onClickListener = onClickListener;
    }

    public void setSelectTimelong(String selectTimelong) {
        this.selectTimelong = selectTimelong;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return systemTimeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the string. The value is read from systemTimeList
        // instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so no layout params from the parent view group are
            // applied to the root.
            convertView = inflater.inflate(R.layout.adapter_video_set_timelong, null);
            holder.button = (Button) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String bean = systemTimeList.get(position);
        holder.button.setText(bean + "分钟");

        // Resetting to gray before the selection check means a reused view never keeps another
        // item's highlight.
        holder.button.setBackgroundResource(R.drawable.btn_gray_solid_bg);
        holder.button.setTextColor(context.getResources().getColor(R.color.gray));
        if (StringUtils.isNotBlank(selectTimelong) && selectTimelong.equals(bean)) {
            holder.button.setBackgroundResource(R.drawable.btn_theme_solid_bg);
            holder.button.setTextColor(context.getResources().getColor(R.color.theme));
        }

        // A final local copy lets the anonymous listener capture the button.
        final Button button = holder.button;
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setBackgroundResource(R.drawable.btn_theme_solid_bg);
                button.setTextColor(context.getResources().getColor(R.color.theme));
                // The listener gets the raw list string, such as 30, not the displayed text 30分钟.
                onClickListener.onClick(position, bean);
            }
        });
        return convertView;
    }

    public interface OnClickListener {
        void onClick(int position, String str);
    }

    public class ViewHolder {
        public Button button;
    }
}
