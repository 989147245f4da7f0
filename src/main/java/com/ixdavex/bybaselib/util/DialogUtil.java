/*
 * Provides static helpers that open a date picker with optional bounds and the system settings
 * page for this app.
 */
package com.ixdavex.bybaselib.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 用药分析的日期选择，minDate / maxDate 为 null 时不限
     */
    public static void DrugAnalysisDatedialog(Context context, DatePickerDialog.OnDateSetListener listener,
                                              int year, int month, int day, Long minDate, Long maxDate) {
        // month is zero-based, as DatePickerDialog expects, so May is 4.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, day);
        if (minDate != null) {
            // Bounds are epoch milliseconds and are applied to the picker before it is shown.
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    /**
     * 打开本应用的系统设置页（开启权限）
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme tells the settings screen which app's details to open.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
