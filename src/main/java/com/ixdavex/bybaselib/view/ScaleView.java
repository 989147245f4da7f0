/*
 * A plain View with only the XML inflation constructor, so it can be inflated from a layout but
 * not built from code with just a Context.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * MyProgressDialog 中的缩放动画视图
 */
public class ScaleView extends View {

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
