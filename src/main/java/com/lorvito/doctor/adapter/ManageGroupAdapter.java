/*
 * Binds Group items into item_manage_group rows in one of two modes, fixed at construction by
 * groupId. With a non-blank groupId the rows work as a picker: the delete icon is hidden, the name
 * takes the rest of the row, and a tick appears only on the row whose group id equals groupId.
 * With a blank or null groupId the rows show delete icons, and the two names tested in bindView
 * get a different icon. Taps on the delete icon go to the OnButtonClickListener with the row
 * position and item.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class ManageGroupAdapter extends MyBaseAdapter<Group, ManageGroupAdapter.ViewHolder> {

    Context context;
    /**
     * Read only in bindView; a blank or null value selects the delete mode, and the isNotBlank
     * test keeps the later groupId.equals call from ever seeing null.
     */
    String groupId;
    /**
     * Starts true, unlike ManageDoctorGroupAdapter; it is consulted only in the delete mode.
     */
    private boolean showDeleteButton = true;

    public OnButtonClickListener onButtonClickListener;


    public ManageGroupAdapter(Context context, String groupId, OnButtonClickListener onButtonClickListener) {
        this.context = context;
        this.groupId = groupId;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_manage_group, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(Group item, ViewHolder holder, int position) {

        holder.tv_group_name.setText(item.getGroupName());

        if (StringUtils.isNotBlank(groupId)) {
            holder.iv_delete_group.setVisibility(View.GONE);
            // A width of 0 with weight 1.0 lets the name fill the space left in the row's
            // LinearLayout; setMargins takes pixels, so the 20 is not scaled for density. The mode
            // is the same for every row, so the other branch never has to restore these params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(20, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            holder.tv_group_name.setLayoutParams(layoutParams);
            // groupId is non-null here, and equals returns false when the item's id is null, so
            // such a row gets no tick.
            if (groupId.equals(item.getGroupId())) {
                holder.iv_selected_group.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected_group.setVisibility(View.GONE);
            }
        } else {
            // Without a groupId every row shows the delete icon, unless showDeleteButton(false)
            // hid it, and none is marked selected.
            holder.iv_selected_group.setVisibility(View.GONE);
            holder.iv_delete_group.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
            // The names are matched literally; putting the constant first keeps a null group name
            // from throwing.
            if ("未分组".equals(item.getGroupName()) || "黑名单".equals(item.getGroupName())) {
                holder.iv_delete_group.setImageResource(R.drawable.icon_undeletable);
            } else {
                holder.iv_delete_group.setImageResource(R.drawable.icon_delete_orange);
            }
        }

        // The listener is attached in both modes, but in the picker mode the icon is GONE and
        // cannot be tapped.
        holder.iv_delete_group.setOnClickListener(new ButtonClickListener(position));
    }

    public class ViewHolder {
        ImageView iv_delete_group;
        ImageView iv_selected_group;
        TextView tv_group_name;

        public ViewHolder(View view) {
            this.iv_delete_group = (ImageView) view.findViewById(R.id.iv_delete_group);
            this.iv_selected_group = (ImageView) view.findViewById(R.id.iv_selected_group);
            this.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        }
    }

    public void showDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        // The flag is read only in bindView, so the rows must be rebound before a change shows.
        notifyDataSetChanged();
    }

    public class ButtonClickListener implements View.OnClickListener {
        private int position;

        public ButtonClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final Group item = getItem(position);
            if (onButtonClickListener != null) {
                onButtonClickListener.onDeleteGroup(position, item);
            }
        }
    }

    public interface OnButtonClickListener {
        void onDeleteGroup(int position, Group group);
    }
}
