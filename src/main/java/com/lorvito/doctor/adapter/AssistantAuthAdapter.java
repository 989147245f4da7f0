/*
 * Shows permission groups in an expandable list, with each group's children taken from the group
 * bean's own list. Group rows animate their arrow only for the group index last given to
 * setLocation. When selection is enabled, tapping a child toggles its checkbox, stores the new
 * state on the child bean and reports that state with the child's auth id to the listener.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AssistantAuthBean;

import java.util.List;

public class AssistantAuthAdapter extends BaseExpandableListAdapter {

    private List<AssistantAuthBean> gList;
    private LayoutInflater inflater;
    /**
     * Index of the group whose arrow animates when group rows are drawn; other groups are drawn
     * without animation. Starts at 0.
     */
    private int location;
    /**
     * Fixed at construction. When false, children show their stored selection but get no click
     * handling.
     */
    private boolean isSelectAble;
    private Context context;
    private OnItemClickListener listener;

    public AssistantAuthAdapter(Context context, List<AssistantAuthBean> gList,
                                OnItemClickListener listener,
                                boolean isSelectAble) {
        this.inflater=LayoutInflater.from(context);
        this.gList=gList;
        this.isSelectAble=isSelectAble;
        this.listener=listener;
        this.context=context;
    }

    public int getGroupCount() {
        return gList.size();
    }

    public int getChildrenCount(int groupPosition) {
        return gList.get(groupPosition).getList().size();
    }

    public void setLocation(int i) {
        location = i;
    }

    public AssistantAuthBean getGroup(int groupPosition) {
        return gList.get(groupPosition);
    }

    public AssistantAuthBean getChild(int groupPosition, int childPosition) {
        return gList.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GHolder holder;
        if (convertView == null) {
            holder = new GHolder();
            convertView = inflater.inflate(R.layout.item_add_assistant, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_group);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (GHolder) convertView.getTag();
        }
        AssistantAuthBean group = gList.get(groupPosition);
        holder.tvName.setText(group.getName());
        // Both animations are loaded anew for each group row drawn. Fill-after keeps the arrow at
        // its end angle once the rotation finishes instead of snapping back, and their listeners
        // do nothing.
        final Animation animforward = AnimationUtils.loadAnimation(context,R.anim.rotate_forward);
        animforward.setFillAfter(true);
        animforward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        final Animation animback = AnimationUtils.loadAnimation(context,R.anim.rotate_back);
        animback.setFillAfter(true);
        animback.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // Only the located group animates: an expanded group plays rotate_back and a collapsed one
        // plays rotate_forward.
        if (groupPosition == location) {
            if (isExpanded) {
                // 扩张
                holder.arrow.startAnimation(animback);
            } else if (!isExpanded) {
                holder.arrow.startAnimation(animforward);
            }
        }
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        CHolder holder;
        if (convertView == null) {
            holder = new CHolder();
            convertView = inflater.inflate(R.layout.item_add_assistant1, null);
            holder.ckSelector = (CheckBox) convertView.findViewById(R.id.iv_selector);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (CHolder) convertView.getTag();
        }
        // The child bean is captured as final so the click listener updates the same object the
        // row shows.
        final AssistantAuthBean bean = gList.get(groupPosition).getList().get(
                childPosition);
        holder.tvText.setText(bean.getName());
        // The checkbox is re-set from the bean on every bind, so a recycled row shows this child's
        // own state.
        holder.ckSelector.setChecked(bean.isSelected());
        if (isSelectAble) {
            final CHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox's current state decides the toggle: a checked box becomes
                    // unselected and an unchecked one becomes selected. The bean, the listener and
                    // the checkbox all receive the new value. The listener must be non-null when
                    // selection is enabled.
                    if (finalHolder.ckSelector.isChecked()) {
                        bean.setSelected(false);
                        listener.onChildItemClick(false,bean.getAuthId());
                        finalHolder.ckSelector.setChecked(false);
                    } else {
                        bean.setSelected(true);
                        listener.onChildItemClick(true,bean.getAuthId());
                        finalHolder.ckSelector.setChecked(true);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * All children are reported as selectable to the list.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GHolder {
        TextView tvName;
        ImageView arrow;
    }

    class CHolder {
        TextView tvText;
        CheckBox ckSelector;
    }

    /**
     * Receives the new selection state and the auth id of the child whose row was tapped.
     */
    public interface OnItemClickListener {
        void onChildItemClick(boolean isSelect,String authId);
    }
}
