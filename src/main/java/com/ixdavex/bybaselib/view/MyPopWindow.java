/*
 * Shows a drop-down list of action items, each a title with an optional left icon, anchored below
 * a view, and reports the tapped item and its index. The items live in mActionItems, and a dirty
 * flag tracks whether the ListView's adapter is out of date. The constructor, addAction and the
 * cleanAction methods set the flag, and show rebuilds the adapter only when it is set. Changes
 * made while the popup is open therefore appear on the next show call. A tap dismisses the popup
 * before the listener runs.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.SScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow
 */

public class MyPopWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mLayout;
    private ListView mListView;
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * True when mActionItems has changed since the adapter was last built; populateActions clears
     * it.
     */
    private boolean mIsDirty;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;

    public MyPopWindow(Context context, int width, int height, List<ActionItem> actionItems) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        update();
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        mScreenWidth = MyUtils.getScreenWidth(this.mContext);
        mScreenHeight = MyUtils.getScreenHeight(this.mContext);
        setWidth(width);
        setHeight(height);
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.layout_popwindow, null));
        // Items are copied into the popup's own list, so later changes to the caller's list do not
        // reach it; a null list throws a NullPointerException here.
        for (ActionItem item : actionItems) {
            this.mActionItems.add(item);
        }
        mIsDirty = true;
        // Fully transparent (alpha 0), so what the user sees comes from the layout and from the
        // background chosen in show.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.popwindow_listview);
        mLayout = (LinearLayout) getContentView().findViewById(R.id.popwindow_layout);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemOnClickListener != null) {
                    // The item is looked up by the clicked row's position in mActionItems, which
                    // lines up with the rows because the adapter reads the same list.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * Only "center" and "right" change the layout background; any other string, including null,
     * keeps the current background.
     */
    public void show(View v, String directionStr) {
        if (mIsDirty) {
            populateActions();
        }
        // Shown below the anchor view v first, then the background is applied to the content that
        // is already on screen.
        showAsDropDown(v);
        if ("center".equals(directionStr)) {
            mLayout.setBackgroundResource(R.drawable.image_popwindod_center);
        } else if ("right".equals(directionStr)) {
            mLayout.setBackgroundResource(R.drawable.image_popwindod_right);
        }


    }

    private void populateActions() {
        // Each call installs a new adapter over mActionItems instead of notifying the old one.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;
                // Rows are plain TextViews created in code; a recycled convertView is reused as it
                // is, and only its text and icon are reset.
                if (convertView == null) {
                    textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Padding is 8dp on the left, top and bottom and 5dp on the right, converted
                    // to pixels by SScreen.
                    textView.setPadding(SScreen.getInstance().dpToPx(8), SScreen.getInstance().dpToPx(8), SScreen.getInstance().dpToPx(5), SScreen.getInstance().dpToPx(8));
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }
                ActionItem item = mActionItems.get(position);
                textView.setText(item.mTitle);
                if (item.mDrawable != null) {
                    textView.setCompoundDrawablePadding(SScreen.getInstance().dpToPx(5));
                    textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                } else {
                    // Clears any icon left from the item this view last showed, since convertView
                    // may come from a row that had a drawable.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                return textView;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public long getItemId(int position) {
                // The id is just the position, so an item's id changes when earlier items are
                // removed.
                return position;
            }
        });
    }

    public void addAction(ActionItem item) {
        if (item != null) {
            mActionItems.add(item);
            mIsDirty = true;
        }
    }

    public void cleanAction() {
        // Marks the list dirty only if something was removed, so clearing an empty list does not
        // force a rebuild.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    public void cleanAction(int index) {
        // Indexes outside 0 to size-1 are ignored without any error.
        if (index >= 0 && index < mActionItems.size()) {
            mActionItems.remove(index);
            mIsDirty = true;
        }
    }

    /**
     * Returns null instead of throwing for an index out of range.
     */
    public ActionItem getAction(int position) {
        if (position >= 0 && position < mActionItems.size()) {
            return mActionItems.get(position);
        } else {
            return null;
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public static interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }
}
