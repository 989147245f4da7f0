// Stand-in for the app's fork of the pull-to-refresh library: a PullToRefreshListView whose list is a SwipeMenuListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipemenuListView extends PullToRefreshListView {

    public PullToRefreshSwipemenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipemenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipemenuListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipemenuListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }
}
