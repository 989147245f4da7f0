/*
 * Adds no drawing or behaviour to View and has only the attribute constructor, which layouts
 * inflated from XML need.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * MyProgressDialog 中的加载动画视图
 */
public class LoadingView extends View {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
