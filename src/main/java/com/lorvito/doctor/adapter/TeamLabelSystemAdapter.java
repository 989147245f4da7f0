/*
 * Shows selectable labels, drawing each row as selected or unselected from its TeamLabel checked
 * flag. A tap reads the flag, tells the listener through selected or unselected, and repaints that
 * one row at once without a full refresh. The adapter never writes the flag itself, so the
 * listener is where it must be flipped for the next tap and the next rebind to match the screen.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamLabel;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamLabelSystemAdapter extends CustomAdapter {
    private Context context;
    private OnclickListener clickListener;
    private List<TeamLabel> list = new ArrayList<>();
    public TeamLabelSystemAdapter(Context context, List<TeamLabel> list, OnclickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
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
        final View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_team_system_label, null);
            holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(holder);
        } else {
            view = convertView;
            // 拿出来
            holder = (ViewHolder) convertView.getTag();
        }
        final TeamLabel entity = list.get(position);
        holder.tv_label.setText(entity.getLabel_name());
        // Both branches set the background and the text colour, since a recycled row may still
        // show the other state's style.
        if (entity.getIsChecked()){//设置选中样式
            holder.tv_label.setBackground(context.getResources().getDrawable(R.drawable.system_label_selected_bg));
            holder.tv_label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_label.setBackground(context.getResources().getDrawable(R.drawable.system_label_unselected_bg));
            holder.tv_label.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        // This final local lets the click handler repaint the exact view it was bound to.
        final TextView textView = holder.tv_label;
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, not at bind time, so it reflects whatever the
                // listener set on an earlier tap. The listener is called before the row is
                // repainted.
                if (entity.getIsChecked()){
                    clickListener.unselected(position,entity);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.system_label_unselected_bg));
                    textView.setTextColor(context.getResources().getColor(R.color.text_color));
                } else {
                    clickListener.selected(position,entity);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.system_label_selected_bg));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_label;
    }

    /**
     * Implementations get the row position and the entity itself, so they can update its checked
     * flag in place.
     */
    public interface OnclickListener {
        void selected(int position,TeamLabel entity);
        void unselected(int position,TeamLabel entity);
    }
}
