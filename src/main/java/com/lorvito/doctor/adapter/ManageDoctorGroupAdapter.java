/*
 * Binds DoctorGroup items into item_manage_group rows that show the group name and a delete icon.
 * The icon's visibility follows one adapter-wide flag that showDeleteButton sets, rebinding every
 * row. A tap on the icon is passed to the OnButtonClickListener given at construction, together
 * with the row position and the item looked up again for that position. With a null listener, taps
 * do nothing.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 管理分组
 **/
public class ManageDoctorGroupAdapter extends MyBaseAdapter<DoctorGroup, ManageDoctorGroupAdapter.ViewHolder> {

    Context context;
    /**
     * Starts false, so no row shows the delete icon until showDeleteButton(true) is called.
     */
    private boolean showDeleteButton = false;

    public OnButtonClickListener onButtonClickListener;


    public ManageDoctorGroupAdapter(Context context, OnButtonClickListener onButtonClickListener) {
        this.context = context;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_manage_group, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(DoctorGroup item, ViewHolder holder, int position) {

        holder.tv_group_name.setText(item.getGroupName());

        // Both branches set the visibility because rows are recycled; setting it only in the true
        // case would leave a reused row showing an icon from an earlier state.
        if (showDeleteButton) {
            holder.iv_delete_group.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete_group.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this bind's position, so a recycled row reports its
        // current position rather than the one it was first built for.
        holder.iv_delete_group.setOnClickListener(new ButtonClickListener(position));
    }

    public class ViewHolder {
        ImageView iv_delete_group;
        TextView tv_group_name;

        public ViewHolder(View view) {
            this.iv_delete_group = (ImageView) view.findViewById(R.id.iv_delete_group);
            this.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        }
    }

    public void showDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        // The flag is read only in bindView, so the visible rows must be rebound before a change
        // shows.
        notifyDataSetChanged();
    }

    public class ButtonClickListener implements View.OnClickListener {
        private int position;

        public ButtonClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item is looked up at click time from the position captured at bind, so it is
            // whatever item now sits at that position.
            final DoctorGroup item = getItem(position);
            if (onButtonClickListener != null) {
                onButtonClickListener.onDeleteGroup(position, item);
            }
        }
    }

    public interface OnButtonClickListener {
        void onDeleteGroup(int position, DoctorGroup doctorGroup);
    }
}
