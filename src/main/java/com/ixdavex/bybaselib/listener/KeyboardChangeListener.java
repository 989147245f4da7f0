/*
 * Detects the soft keyboard opening and closing by comparing the window's visible frame with the
 * root view's height on every global layout pass. It reports only transitions, with the keyboard
 * height when shown. Registration happens in the constructor, so the Activity's content view must
 * already exist.
 */
package com.ixdavex.bybaselib.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出和收起的监听：比较页面可见高度和根视图高度
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean isShow;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        // Listening starts immediately. Creating one before setContentView, or creating several,
        // changes what is measured or how often callbacks fire.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int rootHeight = contentView.getRootView().getHeight();
        // The part of the root view below the visible frame is taken as the keyboard.
        int keyboardHeight = rootHeight - r.bottom;
        // It counts as shown only above a quarter of the root height. With a root of 2000 px and a
        // visible bottom of 1200, 800 > 500, so it is shown; a small bottom inset such as 100 px
        // is ignored.
        boolean show = keyboardHeight > rootHeight / 4;
        // Layout passes fire often, so only a change from the last state is reported.
        if (show != isShow) {
            isShow = show;
            if (keyBoardListener != null) {
                // When hidden the height is reported as 0, not the small leftover inset.
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
