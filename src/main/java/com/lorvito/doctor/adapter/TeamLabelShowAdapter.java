/*
 * Shows a list of label strings, one text view per row, and reports which label was tapped through
 * the listener given at construction. getView reuses a recycled row by reading its ViewHolder back
 * from the view tag. It then sets the text and a fresh click handler for the current position.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamLabelShowAdapter extends CustomAdapter {
    private Context context;
    /**
     * This default is replaced by the constructor argument, so the adapter reads the caller's own
     * list, and getCount and getView see any later changes the caller makes to it.
     */
    private List<String> list = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    public TeamLabelShowAdapter(Context context, List<String> list,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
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
                    R.layout.adapter_team_label, null);
            holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(holder);
        } else {
            view = convertView;
            // 拿出来
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_label.setText(list.get(position));
        // A new listener is set on every bind because a recycled row still carries the one for its
        // previous position. With a null listener, taps do nothing.
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCLick(position,list.get(position));
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView tv_label;
    }

    public interface OnItemClickListener {
        void onCLick(int position,String content);
    }
}
