/*
 * Static helpers that show styled date and time picker dialogs, seeded either from the current
 * clock or from values the caller passes in, plus small conversions: shifting a date by whole
 * days, comparing two date strings, counting substring matches, reading screen metrics, converting
 * dp to pixels and spelling digits as Chinese numerals. The dialogs return the picked values only
 * through the caller's listener; nothing is returned from the methods themselves. Apart from the
 * shared calendar field, which four dialog methods overwrite before reading it, the helpers keep
 * no state between calls.
 */
package com.ixdavex.bybaselib.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.ixdavex.bybaselib.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 */
public class MyUtils {
    /**
     * Four dialog methods overwrite this with the current time before reading it. The
     * four-argument time dialog and the min/max date dialog declare a local Calendar that hides
     * this field.
     */
    private static Calendar calendar;
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 显示时间对话框--设置最小时间
     */
    public static void HaveMinDatedialog(Context context, DatePickerDialog.OnDateSetListener mdatelistener) {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog expects, so
        // the values pass through unchanged.
        DatePickerDialog mDialog = new DatePickerDialog(context, R.style.dialog_Light, mdatelistener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current instant, so today is the earliest day that can be picked and
        // earlier days are greyed out.
        mDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
        mDialog.show();
    }

    /**
     * 显示时间对话框--设置最大时间
     */
    public static void HaveMaxDatedialog(Context context, DatePickerDialog.OnDateSetListener mdatelistener) {
        calendar = Calendar.getInstance();
        DatePickerDialog mDialog = new DatePickerDialog(context, R.style.dialog_Light, mdatelistener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is the current instant, so future days cannot be picked.
        mDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
        mDialog.show();
    }

    /**
     * 显示时间对话框--设置最大日期及初始日期
     */
    public static void HaveMaxDatedialog(Context context, DatePickerDialog.OnDateSetListener mdatelistener,
                                         int year, int monthOfYear, int dayOfMonth) {
        calendar = Calendar.getInstance();
        // The picker opens at the caller's date, where monthOfYear is zero-based as in Calendar,
        // but the maximum below is still the current instant.
        DatePickerDialog mDialog = new DatePickerDialog(context, R.style.dialog_Light, mdatelistener,
                year, monthOfYear, dayOfMonth);

        mDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
        mDialog.show();
    }

    /**
     * 显示时间对话框
     */
    public static void HaveTimedialog(Context context, TimePickerDialog.OnTimeSetListener mtimelistener) {
        calendar = Calendar.getInstance();
        // The final true selects 24-hour mode.
        new TimePickerDialog(context, R.style.dialog_Light, mtimelistener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 显示时间对话框
     */
    public static void HaveTimedialog(Context context, TimePickerDialog.OnTimeSetListener mtimelistener, int hourOfDay, int minuteOfHour) {
        TimePickerDialog mTimePickerDialog;
        Calendar calendar = Calendar.getInstance();
        // A value of -1 in either argument means "no preset", and then both fields fall back to
        // the current time. For example, (-1, 30) opens at the current hour and the current
        // minute, not at minute 30.
        if (hourOfDay != -1 && minuteOfHour != -1) {
            mTimePickerDialog = new TimePickerDialog(context, R.style.dialog_Light, mtimelistener,
                    hourOfDay, minuteOfHour, true); //初始化
        } else {
            mTimePickerDialog = new TimePickerDialog(context, R.style.dialog_Light, mtimelistener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true); //初始化
        }
        mTimePickerDialog.show();
    }


    /**
     * 获取D日期后day天的日期
     *
     * @param date
     * @param day
     * @return
     */
    public static Date nextDate(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR carries over into months and years, and a negative day moves
        // backwards. For example, 30 December plus 3 gives 2 January of the following year.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }

    /**
     * 比较时间大小，返回1 代表小于，2 代表大于，0 代表等于，或者-1 代表转换失败
     *
     * @param DATE1
     * @param DATE2
     * @param format 格式 在转换成日期类型需要指定格式，例yyyy-MM-dd//yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static int CompareDateTime(String DATE1, String DATE2, String format) {
        DateFormat df = new SimpleDateFormat(format);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(DATE1));
            c2.setTime(df.parse(DATE2));
            // Calendar.compareTo orders the two instants by their millisecond time. For example,
            // with format "HH:mm", "08:00" against "09:30" gives a negative result, so the method
            // returns 1.
            int compare = c1.compareTo(c2);
            if (compare == 0)
                return 0;
            if (compare < 0)
                return 1;
            else
                return 2;
        } catch (ParseException e) {
            // If either string fails to parse, the result is -1. Callers must therefore check for
            // -1 before reading the result as an ordering.
            return -1;
        }
    }

    /**
     * 查找某个字符串出现的次数,迭代
     *
     * @param string
     * @param sString
     * @return
     */
    public static int getCountStr(String string, String sString) {
        int num = 0;
        // The recursion counts non-overlapping matches, because each step continues after the
        // whole match. For example, "aaaa" with "aa" finds index 0, recurses on "aa", finds index
        // 0 again, then recurses on "", which gives 0. The total is 2, with one recursion level
        // per match.
        if (string.indexOf(sString) == -1) {
            return 0;
        } else if (string.indexOf(sString) != -1) {
            num = 1 + getCountStr(string.substring(string.indexOf(sString)
                    + sString.length()), sString);
        }
        return num;
    }

    /**
     * 返回屏幕宽度，以像素为单位
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 返回屏幕高度，以像素为单位
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 返回像素密度，1dp多少像素
     *
     * @param context
     * @return
     */
    public static float getScreenDensity(Context context) {
        // The density is the scale factor from dp to pixels; 2.0 means 1dp equals 2px.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {  //将dp转化为像素px
        final float scale = getScreenDensity(context);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 7dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11. Negative values
        // are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Index i holds the numeral for digit i, so a digit's numeric value can be used directly as
     * the index.
     */
    static char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 格式化小数部分
     *
     * @param number
     * @return
     */
    public static String formatFractionalPart(int number) {
        // Each decimal digit maps to one numeral, with no place units; for example, 305 becomes
        // 三零五. The number must be non-negative, because a '-' character does not parse as a digit.
        char[] chars = String.valueOf(number).toCharArray();
        int len = chars.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int index = Integer.valueOf(chars[i] + "");
            sb.append(numArray[index]);
        }
        return sb.toString();
    }

    /**
     * 显示时间对话框--设置最大与最小日期
     */
    public static void HaveMinMaxDatedialog(Context context, long minDate, long maxDate, DatePickerDialog.OnDateSetListener mdatelistener,
                                            int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog mDialog;
        Calendar calendar = Calendar.getInstance();
        // If any of the three values is -1, the dialog ignores all three and opens on today
        // instead.
        if (year != -1 && monthOfYear != -1 && dayOfMonth != -1) {
            mDialog = new DatePickerDialog(context, R.style.dialog_Light, mdatelistener,
                    year, monthOfYear, dayOfMonth);
        } else {
            mDialog = new DatePickerDialog(context, R.style.dialog_Light, mdatelistener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        DatePicker datePicker = mDialog.getDatePicker();
        // A bound of 0 or less is skipped, so passing 0 leaves that side open. Bounds are epoch
        // milliseconds.
        if (minDate > 0)
            datePicker.setMinDate(minDate);
        if (maxDate > 0)
            datePicker.setMaxDate(maxDate);
        mDialog.show();
    }
}
