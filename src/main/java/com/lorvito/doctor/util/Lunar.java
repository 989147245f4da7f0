/*
 * Converts a Gregorian date in the constructor into a lunar year, month, day and leap flag. It
 * counts the days since 1900-01-31, then subtracts whole lunar years and then months, with the
 * lengths read from LUNAR_INFO. toString renders the month and day in Chinese. The helpers
 * yearDays, leapDays, leapMonth and monthDays all index LUNAR_INFO by y - 1900.
 */
package com.lorvito.doctor.util;

import java.util.Calendar;

/**
 * Chinese lunar date of a solar date (1900-01-31 .. 2049), e.g. 2024-02-10 gives "正月初一".
 */
public class Lunar {

    private int year;
    private int month;
    private int day;
    private boolean leap;

    private static final String[] CHINESE_NUMBER = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] CHINESE_TEN = {"初", "十", "廿", "卅"};

    /**
     * Month sizes of each lunar year from 1900: bits 4..15 tell the 12 months (1 = 30 days), the
     * low 4 bits the leap month (0 = none) and bit 16 the size of the leap month.
     */
    private static final long[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0};

    private static int yearDays(int y) {
        // 348 is twelve 29-day months; each set bit from 0x8000 down to 0x10 adds one day for a
        // 30-day month, so a year with seven long months and no leap month has 355 days.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) sum += 1;
        }
        return sum + leapDays(y);
    }

    private static int leapDays(int y) {
        if (leapMonth(y) != 0) {
            return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    private static int leapMonth(int y) {
        return (int) (LUNAR_INFO[y - 1900] & 0xf);
    }

    private static int monthDays(int y, int m) {
        // Month m is tested with the bit 0x10000 >> m, so month 1 is 0x8000 and month 12 is 0x10,
        // the same bits that yearDays sums.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) == 0 ? 29 : 30;
    }

    public Lunar(Calendar cal) {
        Calendar base = Calendar.getInstance(cal.getTimeZone());
        base.clear();
        base.set(1900, Calendar.JANUARY, 31);
        Calendar day0 = Calendar.getInstance(cal.getTimeZone());
        day0.clear();
        day0.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Both calendars are cleared to midnight in the caller's time zone; rounding the
        // millisecond difference absorbs a daylight-saving hour, so a gap of 23 or 25 hours still
        // counts as one day.
        int offset = (int) Math.round((day0.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);

        int iYear;
        int daysOfYear = 0;
        // Subtracts whole lunar years until offset reaches zero or below; the 2050 bound stops the
        // loop at the end of the table.
        for (iYear = 1900; iYear < 2050 && offset > 0; iYear++) {
            daysOfYear = yearDays(iYear);
            offset -= daysOfYear;
        }
        // Going past zero means the date lies in the last year subtracted, so that year's length
        // is added back and that year is the result; offset is then the number of days into that
        // year.
        if (offset < 0) {
            offset += daysOfYear;
            iYear--;
        }
        year = iYear;

        int leapMonth = leapMonth(iYear);
        leap = false;
        int iMonth;
        int daysOfMonth = 0;
        for (iMonth = 1; iMonth < 13 && offset > 0; iMonth++) {
            // The leap month comes after the regular month with the same number: on reaching
            // leapMonth + 1 the index steps back once, leap is set, and the leap month's length is
            // subtracted instead.
            if (leapMonth > 0 && iMonth == (leapMonth + 1) && !leap) {
                --iMonth;
                leap = true;
                daysOfMonth = leapDays(year);
            } else {
                daysOfMonth = monthDays(year, iMonth);
            }
            offset -= daysOfMonth;
            // leap stays true through the leap month and is cleared only after the regular month
            // that follows it has been subtracted.
            if (leap && iMonth == (leapMonth + 1)) leap = false;
        }
        // An offset of exactly zero means the date is the first day of the next month. If the last
        // month subtracted was the leap month, that is month leapMonth + 1 and not leap. If it was
        // the regular month leapMonth, the date is the first day of the leap month.
        if (offset == 0 && leapMonth > 0 && iMonth == leapMonth + 1) {
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --iMonth;
            }
        }
        // A negative offset means the date lies inside the last month subtracted, so its days are
        // added back and the index steps back; the day is then offset + 1, because offset counts
        // from 0.
        if (offset < 0) {
            offset += daysOfMonth;
            --iMonth;
        }
        month = iMonth;
        day = offset + 1;
    }

    private static String chineseDay(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // day / 10 picks the tens prefix and (day - 1) % 10 picks the unit: 1 gives 初一, 15 gives
        // 十五 and 21 gives 廿一. Days 10, 20 and 30 are handled above because the formula would give
        // 十十, 廿十 and 卅十.
        return CHINESE_TEN[day / 10] + CHINESE_NUMBER[(day - 1) % 10];
    }

    /**
     * "Mon" .. "Sun" (the start of Date.toString()) to "一" .. "日"; anything else gives "".
     */
    public String getChinaWeekdayString(String weekday) {
        // A switch on a null string throws NullPointerException.
        switch (weekday) {
            case "Mon":
                return "一";
            case "Tue":
                return "二";
            case "Wed":
                return "三";
            case "Thu":
                return "四";
            case "Fri":
                return "五";
            case "Sat":
                return "六";
            case "Sun":
                return "日";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        // Month 1 is written 正 rather than 一, and months 2 to 12 come from CHINESE_NUMBER, so a
        // leap fourth month gives 闰四月.
        String monthName = month == 1 ? "正" : CHINESE_NUMBER[month - 1];
        return (leap ? "闰" : "") + monthName + "月" + chineseDay(day);
    }
}
