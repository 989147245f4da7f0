// Stand-in for the app's expandable variant of the swipe-menu list: child rows reveal a menu when swiped to the left.
package com.baoyz.swipemenuexpendlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeterogeneousExpandableList;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuTouch;

/**
 * setAdapter wraps any non-null adapter in MenuAdapter. MenuAdapter forwards groups, ids, view
 * types and observers unchanged. It puts each child view into a SwipeMenuLayout, reusing one
 * handed back for recycling. On every call it rebuilds that row's menu through the creator, using
 * the child's view type. Touch events reach SwipeMenuTouch first. When onTouchEvent sees it start
 * handling a gesture, the list's own handling gets a single ACTION_CANCEL, so a press or scroll
 * the list began ends there. A tapped menu button reaches the item-click listener with the row's
 * stored group and child positions. Without a listener, the row always closes.
 */
public class SwipeMenuExpendListview extends ExpandableListView {

    public interface OnMenuItemClickListener {
        /** Returning false closes the menu. */
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final SwipeMenuTouch touch = new SwipeMenuTouch(this);

    public SwipeMenuExpendListview(Context context) {
        super(context);
    }

    public SwipeMenuExpendListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touch.onEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = touch.isSwiping();
        if (touch.onEvent(ev)) {
            if (!wasSwiping) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each child row of the caller's adapter in a SwipeMenuLayout with the menu of its child type. */
    private class MenuAdapter extends BaseExpandableListAdapter implements SwipeMenuLayout.OnMenuClickListener {
        private final ExpandableListAdapter adapter;

        MenuAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return adapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return adapter.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public int getGroupTypeCount() {
            return adapter instanceof HeterogeneousExpandableList ? ((HeterogeneousExpandableList) adapter).getGroupTypeCount() : 1;
        }

        @Override
        public int getGroupType(int groupPosition) {
            return adapter instanceof HeterogeneousExpandableList ? ((HeterogeneousExpandableList) adapter).getGroupType(groupPosition) : 0;
        }

        @Override
        public int getChildTypeCount() {
            return adapter instanceof HeterogeneousExpandableList ? ((HeterogeneousExpandableList) adapter).getChildTypeCount() : 1;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return adapter instanceof HeterogeneousExpandableList ? ((HeterogeneousExpandableList) adapter).getChildType(groupPosition, childPosition) : 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            adapter.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            adapter.onGroupCollapsed(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(getContext());
            View content = adapter.getChildView(groupPosition, childPosition, isLastChild, row.getContentView(), parent);
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(getChildType(groupPosition, childPosition));
            if (menuCreator != null) menuCreator.create(menu);
            row.bind(content, menu, this);
            row.groupPosition = groupPosition;
            row.childPosition = childPosition;
            return row;
        }

        @Override
        public void onMenuClick(SwipeMenuLayout row, int index) {
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(row.groupPosition, row.childPosition, row.getMenu(), index);
            if (!keepOpen) {
                row.close();
                touch.closeOpenRow();
            }
        }
    }
}
