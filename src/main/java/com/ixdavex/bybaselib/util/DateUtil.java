/*
 * Gathers static helpers for formatting and parsing dates and for computing relative times and
 * offsets. Each call builds a new SimpleDateFormat or Calendar, so there is no shared state and no
 * formatter is reused across threads. Parsing flows through one strict helper, and StringToDate
 * tries several patterns in a fixed order. Most methods pass through null when input cannot be
 * parsed. Dates use the device's default time zone and calendar.
 */
package com.ixdavex.bybaselib.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * The default full pattern, used by getCurrentDate(), getStringToDate and setTilteMessage.
     */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Patterns StringToDate(String) tries, the first that reads the whole text wins. */
    private static final String[] PATTERNS = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy年MM月dd日 HH:mm",
            "yyyy年MM月dd日", "yyyy-MM", "HH:mm:ss", "HH:mm"};

    /**
     * 星期
     */
    public enum Week {
        /**
         * Order must stay Sunday first, because getWeek indexes values() by Calendar.DAY_OF_WEEK
         * minus one.
         */
        SUNDAY("星期日"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"),
        THURSDAY("星期四"), FRIDAY("星期五"), SATURDAY("星期六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    /**
     * Strict match: the whole trimmed text must be consumed. For "2024-05-01 10:00", the pattern
     * "yyyy-MM-dd" stops at index 10, which is not the length 16, so it returns null and the
     * caller tries the next pattern.
     */
    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        ParsePosition pos = new ParsePosition(0);
        Date d = new SimpleDateFormat(pattern).parse(date.trim(), pos);
        // Compares against the trimmed length because the parse ran on the trimmed text. A failed
        // parse leaves the index at 0, and d is null anyway.
        return pos.getIndex() == date.trim().length() ? d : null;
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentDate() {
        return getCurrentDate(DATE_TIME);
    }

    public static String getCurrentDate(String format) {
        return DateToString(new Date(), format);
    }

    /** yyyy-MM-dd HH:mm:ss 转时间戳（毫秒），无法解析时为 0 */
    public static long getStringToDate(String time) {
        // An unparsable time returns 0, which cannot be told apart from the epoch instant itself.
        Date d = parse(time, DATE_TIME);
        return d == null ? 0 : d.getTime();
    }

    /** 查询起始时间：一年前的此刻 */
    public static String setTilteMessage() {
        Calendar c = Calendar.getInstance();
        // Calendar rolls the date as needed; Feb 29 one year back becomes Feb 28.
        c.add(Calendar.YEAR, -1);
        return DateToString(c.getTime(), DATE_TIME);
    }

    public static String DateToString(Date date, String format) {
        // Null in gives null out, so chained conversions stay null rather than throwing.
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    /** 按常见格式解析，都不符时为 null */
    public static Date StringToDate(String date) {
        // Order matters: longer patterns come first, because parse rejects partial matches, and
        // the first full match is returned.
        for (String p : PATTERNS) {
            Date d = parse(date, p);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date StringToDate(String date, DateStyle style) {
        return parse(date, style.getValue());
    }

    public static String StringToString(String date, String format) {
        // Returns null when no known pattern fits, because StringToDate gives null and
        // DateToString passes it through.
        return DateToString(StringToDate(date), format);
    }

    public static String StringToString(String date, DateStyle style) {
        return StringToString(date, style.getValue());
    }

    /** 今天起第 offset 天，yyyy-MM-dd */
    public static String getStrDate(int offset) {
        Calendar c = Calendar.getInstance();
        // Negative offsets go back, and month or year boundaries roll over; from March 1, offset
        // -1 gives the last day of February.
        c.add(Calendar.DATE, offset);
        return DateToString(c.getTime(), "yyyy-MM-dd");
    }

    /** 本月起第 offset 月，yyyy-MM */
    public static String mgetStrDate(int offset) {
        Calendar c = Calendar.getInstance();
        // Only year and month are printed, so any clamping of the day, such as March 31 minus one
        // month, does not show.
        c.add(Calendar.MONTH, offset);
        return DateToString(c.getTime(), "yyyy-MM");
    }

    /** yyyy-MM-dd */
    public static String getDate(Date date) {
        return DateToString(date, "yyyy-MM-dd");
    }

    public static Week getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so minus one gives indexes 0 to 6,
        // matching the enum order.
        return Week.values()[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 今天是星期几：0 星期日，1 星期一 … 6 星期六 */
    public static int getCurrentDayOfWeek() {
        // Same Sunday-zero numbering as the getWeek index.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Date addYear(Date date, int years) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }

    /** 时间加上若干分钟，yyyy-MM-dd HH:mm */
    public static String addMinute(String date, int minutes) {
        Date d = StringToDate(date);
        if (d == null) {
            return null;
        }
        // The long literal keeps minutes times 60000 from overflowing int for large offsets.
        // Seconds are dropped from the output.
        return DateToString(new Date(d.getTime() + minutes * 60000L), "yyyy-MM-dd HH:mm");
    }

    public static boolean isDate(String date) {
        // True only if one of the listed patterns consumes the whole trimmed text.
        return StringToDate(date) != null;
    }

    public static boolean isTodayToDate(String date) {
        // An unparsable input gives null on the right, so equals returns false instead of
        // throwing.
        return getCurrentDate("yyyy-MM-dd").equals(StringToString(date, "yyyy-MM-dd"));
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /** 月份，1-12 */
    public static int getMonth(Date date) {
        // Calendar.MONTH is zero-based, so January 0 becomes 1.
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * A null date makes Calendar.setTime throw, so these getters need a real date.
     */
    private static int get(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /** 刚刚 / N分钟前 / N小时前 / 昨天 / N天前 / 日期 */
    public static String getNewsNiceDate(String date) {
        Date d = StringToDate(date);
        if (d == null) {
            // Unparsable text is returned unchanged rather than null.
            return date;
        }
        // Whole minutes, truncated. A time in the future gives a negative count and falls into the
        // first branch.
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Examples: 90 minutes gives 1小时前; 1500 minutes, which is 25 hours, gives 昨天; 3000
            // minutes gives 3000 / 1440 = 2, so 2天前. "Yesterday" means 24 to 48 hours ago, not the
            // previous calendar day.
            return minutes / 60 + "小时前";
        } else if (minutes < 2 * 24 * 60) {
            return "昨天";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // After a week, the plain yyyy-MM-dd date is shown.
        return getDate(d);
    }
}
