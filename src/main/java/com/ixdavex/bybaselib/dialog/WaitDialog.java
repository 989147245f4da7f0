/*
 * Gives a loading dialog whose text comes from the R.string.loading resource. A static helper asks
 * the hosting page to show its own wait dialog.
 */
package com.ixdavex.bybaselib.dialog;

import android.content.Context;

import com.ixdavex.bybaselib.R;

/**
 * 等待对话框：LoadingPatientDialog 的文字先为“加载中”，可用 setMessage 改
 */
public class WaitDialog extends LoadingPatientDialog {

    public WaitDialog(Context context, int theme) {
        super(context, context.getString(R.string.loading), theme);
    }

    /**
     * 由 context（实现 DialogControl 的页面）显示它的等待对话框
     */
    public static void show(Context context) {
        // Contexts that do not implement DialogControl, such as a plain application context, are
        // silently ignored and nothing is shown.
        if (context instanceof DialogControl) {
            ((DialogControl) context).showWaitDialog();
        }
    }
}
