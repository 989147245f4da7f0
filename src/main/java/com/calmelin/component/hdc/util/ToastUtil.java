/*
 * Shows the given text as a toast for the platform's short or long duration, building and showing
 * a new Toast on each call.
 */
package com.calmelin.component.hdc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts for the health screens.
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
