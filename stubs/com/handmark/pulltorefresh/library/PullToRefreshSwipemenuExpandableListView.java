// Stand-in for the app's fork of the pull-to-refresh library: a pull-to-refresh ExpandableListView whose list is a SwipeMenuExpendListview.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.baoyz.swipemenuexpendlistview.SwipeMenuExpendListview;

public class PullToRefreshSwipemenuExpandableListView extends PullToRefreshExpandableListView {

    public PullToRefreshSwipemenuExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipemenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipemenuExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipemenuExpandableListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView list = new SwipeMenuExpendListview(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }
}
