// Stand-in for the swipe-menu list library: a list row holding the adapter's view, with its menu beyond the right edge.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends ViewGroup {

    /** Called with the index of the tapped menu item. */
    public interface OnMenuClickListener {
        void onMenuClick(SwipeMenuLayout row, int index);
    }

    private View content;
    private final LinearLayout menuView;
    private SwipeMenu menu;
    private int menuWidth;
    /** Row coordinates set by the list: a position, or a group and child position. */
    public int position, groupPosition, childPosition;

    public SwipeMenuLayout(Context context) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView);
    }

    public View getContentView() {
        return content;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    /** Puts the adapter's view in this row and builds the buttons of the given menu. */
    public void bind(View view, SwipeMenu swipeMenu, final OnMenuClickListener listener) {
        if (view != content) {
            if (content != null) removeView(content);
            content = view;
            addView(content, 0);
        }
        menu = swipeMenu;
        menuView.removeAllViews();
        menuWidth = 0;
        for (int i = 0; i < swipeMenu.getMenuItems().size(); i++) {
            SwipeMenuItem item = swipeMenu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(v -> listener.onMenuClick(this, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        close();
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public boolean isOpen() {
        return menuWidth > 0 && getScrollX() == menuWidth;
    }

    public void open() {
        scrollTo(menuWidth, 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /** Follows the finger: x is how far the menu is pulled out. */
    public void swipeTo(int x) {
        scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
            height = content.getMeasuredHeight();
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuWidth, height);
    }
}
