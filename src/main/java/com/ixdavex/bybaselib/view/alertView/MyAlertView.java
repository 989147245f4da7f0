/*
 * Builds a Dialog from code as a white vertical LinearLayout, top to bottom: title, message, a
 * container for extra views, then one TextView per button. Destructive buttons come first in red,
 * then the others in blue, then an optional gray cancel button. Tapping a button dismisses the
 * dialog and then reports its position to the listener. ActionSheet docks the window full width at
 * the bottom; Alert keeps the dialog's default placement.
 */
package com.ixdavex.bybaselib.view.alertView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提示框（Alert，居中）或底部菜单（ActionSheet）：标题、内容、附加视图和一列按钮。
 * 按钮依次为 destructive 和 others，点击回调它的序号；取消按钮回调 -1。
 */
public class MyAlertView {

    public enum Style {
        ActionSheet, Alert
    }

    /**
     * Position reported for the cancel button. It cannot clash with the other buttons, which are
     * numbered from 0.
     */
    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final LinearLayout content;
    /**
     * A fixed slot above the buttons, so views given to addExtView later still appear between the
     * message and the buttons.
     */
    private final LinearLayout extView;
    private final AlertOnItemClickListener onItemClickListener;

    public MyAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                       Context context, Style style, AlertOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            addText(title, 18, Color.BLACK, null);
        }
        if (msg != null) {
            addText(msg, 15, Color.DKGRAY, null);
        }
        extView = new LinearLayout(context);
        extView.setOrientation(LinearLayout.VERTICAL);
        content.addView(extView);
        // One combined list gives the button positions. For example, destructive {"Delete"} and
        // others {"Share","Copy"} give 0 for Delete (red), 1 for Share and 2 for Copy.
        List<String> items = new ArrayList<String>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        int destructiveCount = destructive == null ? 0 : destructive.length;
        for (int i = 0; i < items.size(); i++) {
            addText(items.get(i), 17, i < destructiveCount ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5), i);
        }
        if (cancel != null) {
            addText(cancel, 17, Color.GRAY, CANCELPOSITION);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the content's white showing.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A null position makes plain, non-clickable text, as for the title and message. Any Integer
     * makes a button that reports that value.
     */
    private void addText(String text, int sp, int color, final Integer position) {
        TextView tv = new TextView(content.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // 12dp padding on every side, converted with the screen density.
        int pad = (int) (12 * content.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (position != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the dialog is already closed whatever
                    // the listener does.
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(MyAlertView.this, position);
                    }
                }
            });
        }
        content.addView(tv);
    }

    public MyAlertView addExtView(View view) {
        extView.addView(view);
        return this;
    }

    /**
     * Covers both the back key and touches outside. Closing this way goes through no path that
     * calls onItemClickListener.
     */
    public MyAlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
