// Stand-in for the swipe-menu list library: the horizontal swipe on a list that opens and closes a row's menu.
package com.baoyz.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

public class SwipeMenuTouch {

    private final AbsListView list;
    private final int slop;
    private float downX, downY;
    private int startScroll;
    private SwipeMenuLayout row, openRow;
    private boolean swiping;

    public SwipeMenuTouch(AbsListView list) {
        this.list = list;
        slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    public boolean isSwiping() {
        return swiping;
    }

    public void closeOpenRow() {
        if (openRow != null) openRow.close();
        openRow = null;
    }

    /** Returns true while the event belongs to a row's swipe rather than to the list. */
    public boolean onEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                row = rowAt((int) downX, (int) downY);
                if (openRow != null && openRow != row) closeOpenRow();
                startScroll = row == null ? 0 : row.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && row != null && row.getMenuWidth() > 0
                        && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    list.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) row.swipeTo(startScroll - (int) dx);
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) return false;
                swiping = false;
                // The menu opens here only once the row has moved past half the menu's width; the
                // library's row also opens on a quick fling toward the menu, however short the
                // fling is.
                if (row.getScrollX() > row.getMenuWidth() / 2) {
                    row.open();
                    openRow = row;
                } else {
                    row.close();
                }
                return true;
            default:
                return swiping;
        }
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = list.pointToPosition(x, y);
        if (position == AbsListView.INVALID_POSITION) return null;
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }
}
