/*
 * Holds the icon and title of one popup menu entry, with the drawable resolved from a resource id
 * when the item is built.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 弹出菜单（MyPopWindow）的一项：图标和文字
 */
public class ActionItem {

    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        // Loads the drawable once at construction through ContextCompat; an id that does not exist
        // throws here.
        this.mDrawable = ContextCompat.getDrawable(context, drawableId);
    }

    public CharSequence getmTitle() {
        return mTitle;
    }
}
