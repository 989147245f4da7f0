/*
 * Static view helpers: finding an enclosing ListView, measuring a view before layout, walking a
 * view tree depth-first, checking TextViews for empty text with a reaction the caller can supply,
 * linking a tab scrollbar and a ViewPager in both directions, and treating a TextView's text as an
 * integer counter. getScrollY is the one instance method. The other helpers need no ViewUtils
 * object.
 */
package com.ixdavex.bybaselib.util;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.bybaselib.view.MyScrollbar;
import com.ixdavex.bybaselib.view.MyScrollbarVertical;

/**
 * view相关帮助类
 */
public class ViewUtils {

    // 获取view向上的第parentIndex个ListView父容器
    public static ListView getListViewParent(View view, int parentIndex) {
        // The walk starts at the direct parent, not the view itself. parentIndex 0 returns the
        // nearest enclosing ListView and 1 the next one outward. The result is null if fewer
        // ListViews exist.
        View parent = (View) view.getParent();
        int i = 0;
        while ((parent) != null) {

            if (parent instanceof ListView) {
                if (i == parentIndex)
                    return (ListView) parent;
                i++;
            }

            // The top view's parent is a ViewParent that is not a View, so this check ends the
            // walk there.
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * 测量view
     *
     * @param child
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view that has not been attached may have no LayoutParams yet; it is then measured as
        // match width and wrap height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0. So the width is EXACTLY only for a fixed
        // pixel width; MATCH_PARENT and WRAP_CONTENT end up unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed height is measured EXACTLY. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so they fall to UNSPECIFIED and the view reports its full content height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 测量view的高度
     *
     * @param child
     * @return
     */
    public static int measureViewHeight(View child) {
        measureView(child);
        // The height comes from this measure pass only; a later layout may measure the view again
        // differently.
        return child.getMeasuredHeight();
    }

    /**
     * 测量view的宽度
     *
     * @param child
     * @return
     */
    public static int measureViewWidth(View child) {
        measureView(child);
        return child.getMeasuredWidth();
    }

    /*
     * 获取AbsListView的滚动距离，假设所有Item高度相同；没有子view时返回-1
     */

    public int getScrollY(AbsListView v) {
        int top = 0;
        if (v.getChildCount() > 0) {
            int firstVisiblePostion = v.getFirstVisiblePosition();
            View child = null;
            // Adds the first visible child's height once for each row above the first visible
            // position. For example, with 100px rows, first visible position 3 and a child top of
            // -40, the result is 300 + 40 = 340.
            for (int i = 0; i < firstVisiblePostion; i++) {
                child = v.getChildAt(0);
                top += child.getHeight();
            }
            top -= v.getChildAt(0).getTop();
        } else {
            // Returns -1 when the list has no children, so no rows can be measured.
            return -1;
        }
        return top;
    }

    /**
     * 设置view的padding属性
     *
     * @param v    要设置的view
     * @param size 要设置的每个边的大小
     */
    public static void setPaddingPx(View v, int size) {
        v.setPadding(size,size,size,size);
    }

    /**
     * 设置view的padding属性
     *
     * @param v    要设置的view
     * @param size 要设置的每个边的大小
     */
    public static void setPaddingDp(View v, int size) {
        // The dp value is converted to pixels by DeviceUtil, and the same size is used for all
        // four sides.
        setPaddingPx(v, DeviceUtil.dpToPx(size));
    }

    /**
     * view树遍历
     *
     * @param v
     * @param deep 树层
     * @param onTraversalViewListener
     */
    public static void traversalViewTree(View v, int deep, OnTraversalViewListener onTraversalViewListener) {
        // 判断是否是ViewGroup
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;

            int childCount = viewGroup.getChildCount();

            // Children are visited before the view itself, so the listener sees the deepest views
            // first. deep grows by one per level from the value the caller passes in.
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                traversalViewTree(childView, deep + 1, onTraversalViewListener);
            }
        }

        // The starting view is reported only if its parent is a ViewGroup; a detached root gets no
        // callback.
        if (null != onTraversalViewListener && v.getParent() instanceof ViewGroup) {
            onTraversalViewListener.onTraversalView((ViewGroup) v.getParent(), v, deep);
        }
    }

    /**
     * view树遍历事件接口
     */
    public interface OnTraversalViewListener {
        /**
         * view树遍历事件
         *
         * @param parent
         * @param child
         * @param deep   树层
         */
        void onTraversalView(ViewGroup parent, View child, int deep);
    }

    /**
     * TextView内容是否为空，提示
     *
     * @param textview
     * @param resId
     * @return
     */
    public static boolean isEmpty(TextView textview, int resId,OnTextViewEmptyListener onTextViewEmptyListener) {
        // The message is resolved from resId with the TextView's own context, and then the String
        // overload does the check.
        String msg = textview.getContext().getResources().getString(resId);
        return isEmpty(textview,msg,onTextViewEmptyListener);
    }

    /**
     * TextView内容是否为空，提示
     *
     * @param textview
     * @param msg
     * @return
     */
    public static boolean isEmpty(TextView textview,String msg, OnTextViewEmptyListener onTextViewEmptyListener) {
        // Only zero-length text counts as empty; text made only of spaces does not.
        if (textview.getText().toString().isEmpty()) {
            onTextViewEmptyListener.onTextViewEmpty(msg);
            return true;
        }
        return false;
    }

    /**
     * TextView内容是否为空，提示
     *
     * @param textview
     * @param msg
     * @return
     */
    public static boolean isEmpty(final TextView textview,String msg) {
        // The default reaction is a short toast shown with the TextView's context.
        return isEmpty(textview, msg, new OnTextViewEmptyListener() {
            @Override
            public void onTextViewEmpty(String msg) {
                Toast.makeText(textview.getContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * TextView内容是否为空，提示
     *
     * @param textview
     * @param resId
     * @return
     */
    public static boolean isEmpty(final TextView textview, int resId) {
        return isEmpty(textview,resId, new OnTextViewEmptyListener() {
            @Override
            public void onTextViewEmpty(String msg) {
                Toast.makeText(textview.getContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnTextViewEmptyListener {
        /**
         * TextView为空事件
         * @param msg
         */
        void onTextViewEmpty(String msg);
    }

    /**
     * 给viewpager绑定scroolbar
     * @param scrollbar
     * @param viewPager
     */
    public static void bindViewPagerWithScrollBar(final MyScrollbar scrollbar, final ViewPager viewPager) {

        // Selecting a tab moves the pager to that page. The pager listener below checks the
        // matching tab when a page is selected by swiping.
        scrollbar.setOnTabCheckedListener(new MyScrollbar.OnTabCheckedListener() {
            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        // setOnPageChangeListener holds a single listener, so this replaces any listener
        // previously set this way.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                scrollbar.check(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 给viewpager绑定scroolbar
     * @param scrollbar
     * @param viewPager
     */
    public static void bindViewPagerWithScrollBar(final MyScrollbarVertical scrollbar, final ViewPager viewPager) {

        // Same two-way binding as above, for the vertical scrollbar.
        scrollbar.setOnTabCheckedListener(new MyScrollbarVertical.OnTabCheckedListener() {
            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                scrollbar.check(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 文本加法
     * @param str
     * @param b
     * @return
     */
    public static String addNum(String str, int b) {
        // parseInt throws NumberFormatException for text that is not a plain integer, including
        // empty text or text with spaces. The sum can overflow; for example, Integer.MAX_VALUE + 1
        // becomes Integer.MIN_VALUE.
        int a = Integer.parseInt(str);
        a += b;
        return "" + a;
    }

    /**
     * 文本数+1
     * @param tv
     * @return
     */
    public static String increase(TextView tv) {
        // The TextView must hold integer text. The returned string is the same text that was just
        // set.
        String str = addNum(tv.getText().toString(), 1);
        tv.setText(str);
        return str;
    }

    /**
     * 文本数-1
     * @param tv
     * @return
     */
    public static String decrease(TextView tv) {
        // No lower bound is applied, so "0" becomes "-1".
        String str = addNum(tv.getText().toString(), -1);
        tv.setText(str);
        return str;
    }
}
