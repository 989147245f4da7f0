/*
 * Lays out adapter items side by side from left to right and scrolls them by shifting their left
 * edge. All items become children at once with no recycling. Any data change clears the children
 * and resets the scroll. The next layout pass rebuilds the children from the adapter, and drag and
 * tap gestures are read by a GestureDetector that sees every touch first.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排开，手指拖动横向滚动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Current horizontal offset in pixels; children are laid out starting at -mScrollX.
     */
    private int mScrollX;
    private final GestureDetector mGesture;
    /**
     * Both callbacks rebuild from scratch and jump back to the start.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN lets the detector go on to report scrolls and taps for this
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises mScrollX and
                // shows items further right.
                scrollByX((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Child i is item i because every item is a child in adapter order, so the index
                // can be passed as the position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its changes no longer reset this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Called even for a null adapter, to drop the old children.
        reset();
    }

    private void reset() {
        // The InLayout variant changes children without starting another layout request;
        // requestLayout then rebuilds them.
        removeAllViewsInLayout();
        mScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollByX(int dx) {
        // The last child's right edge plus the current offset gives the full content width.
        // Example: three 100px children with mScrollX 0 give 300.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + mScrollX;
        // Clamps to 0..contentWidth minus the view width. With 300px of content in a 250px view, a
        // drag of 80 stops at 50; content narrower than the view cannot scroll.
        mScrollX = Math.max(0, Math.min(mScrollX + dx, Math.max(0, contentWidth - getWidth())));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuilds only when the child count differs from the item count; a change that keeps the
        // count depends on the observer's reset to clear the children.
        if (getChildCount() != mAdapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No view is handed back for reuse, so every item view is new from the adapter.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without params get wrap width and full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be as wide as the view at most and exactly as tall, and is placed
            // right after the one before.
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | makes sure the children still get the event when the detector
        // has consumed it, so taps inside items keep working.
        return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }
}
