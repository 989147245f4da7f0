/*
 * Turns birthdays into display ages and measures gaps in days, months and years. getNiceDateForMe
 * parses a "yyyy-MM-dd" string and takes whole years from getAgeByBirthday. Under one year it uses
 * countMonths to decide between a day count from getDaysBetween, for under three months, and a
 * month count. getAgeByStrBirthday is a separate path that splits the string on "-" or "/" and
 * clamps the result at zero.
 */
package com.ixdavex.bybaselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    /**
     * Parses the input and reformats the current time so countMonths receives both dates in the
     * same day-precision pattern.
     */
    private static final SimpleDateFormat TIME_STAMP_FORMATforme = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取显示用日期，精确到天
     *
     * @param str
     * @return
     */
    public static String getNiceDateForMe(String str) {
        // A blank input skips parsing and returns the unknown marker.
        if (StringUtils.isBlank(str)) return "未知";
        String nice_data = "未知";

        try {
            // A parse failure, or a birthday later than now (getAgeByBirthday throws), lands in
            // the catch and returns the input unchanged.
            Date birthday = TIME_STAMP_FORMATforme.parse(str);
            Calendar now = Calendar.getInstance();

            int age = getAgeByBirthday(birthday);
            // Age 0 means less than one full year has passed.
            if (age == 0) {
                int mouths = countMonths(str, TIME_STAMP_FORMATforme.format(now.getTime()));
                //取绝对值
                if ((mouths >= 0 && mouths < 3) || (-3 < mouths && mouths <= 0)) {//大于0 是生日已经过了，小于0是在生日之前
                    // The count is in whole calendar days from the birthday to today.
                    nice_data = getDaysBetween(birthday, now.getTime()) + "天";
                } else {
                    if (mouths < 0) {
                        mouths = -mouths;
                    }
                    nice_data = mouths + "个月";
                }
            } else {
                nice_data = age + "岁";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nice_data = str;
        }
        return nice_data;
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param date1 date1
     * @param date2 date2
     * @return
     */
    public static Long getDaysBetween(java.util.Date date1, java.util.Date date2) {
        // Both dates are cut to midnight so times of day are ignored. Rounding the millisecond
        // difference over a day absorbs a one-hour daylight-saving shift. For example, day 1 at
        // 23:00 to day 3 at 01:00 gives 2. The result is negative when date2 is earlier.
        Calendar cNow = Calendar.getInstance();
        cNow.setTime(date1);
        cNow.set(Calendar.HOUR_OF_DAY, 0);
        cNow.set(Calendar.MINUTE, 0);
        cNow.set(Calendar.SECOND, 0);
        cNow.set(Calendar.MILLISECOND, 0);

        Calendar cReceive = Calendar.getInstance();
        cReceive.setTime(date2);
        cReceive.set(Calendar.HOUR_OF_DAY, 0);
        cReceive.set(Calendar.MINUTE, 0);
        cReceive.set(Calendar.SECOND, 0);
        cReceive.set(Calendar.MILLISECOND, 0);
        return Math.round((cReceive.getTime().getTime() - cNow.getTime().getTime()) / (24 * 60 * 60 * 1000d));
    }

    /**
     * 该算法是第一个日期距离第二个日期的月数；年份不同时得出的结果为正
     *
     * @param oldDateStr 第一个日期
     * @param nowDateStr 第二个日期
     * @return
     * @throws ParseException
     */
    public static int countMonths(String oldDateStr, String nowDateStr) throws ParseException {
        // This method uses its own formatter. Unparsable input throws ParseException to the
        // caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar oldCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        oldCalendar.setTime(sdf.parse(oldDateStr));
        nowCalendar.setTime(sdf.parse(nowDateStr));
        //得到年的差，之所以不取绝对值是因为，如果两个月在同一年，这样相减的结果就是绝对值     <0表示第二个日期在第一个日期之前；>0表示第二个日期在第一个日期之后
        int yearInterval = (nowCalendar.get(Calendar.YEAR) - oldCalendar.get(Calendar.YEAR));
        // When the first date's year is later, the months are counted from the second date up to
        // the first, giving a positive result. For example, old date year Y+1, month 2, day 5 and
        // now year Y, month 11, day 10 gives 12+1-10=3, minus 1 for the day, so 2.
        if (yearInterval < 0) {//第一个日期年份更大
            int months = (-yearInterval * 12 + oldCalendar.get(Calendar.MONTH) - nowCalendar.get(Calendar.MONTH));
            //第一个日期的天数小于第二个日期天数时，不足一个月
            if (oldCalendar.get(Calendar.DAY_OF_MONTH) < nowCalendar.get(Calendar.DAY_OF_MONTH)) {
                months = months - 1;
            }
            return months;
        } else {
            // This branch gives second minus first, which is negative only within one year when
            // the first date's month is later. For example, month 1 day 5 to month 8 day 9 gives
            // 7.
            int months = (yearInterval * 12 - oldCalendar.get(Calendar.MONTH) + nowCalendar.get(Calendar.MONTH));
            //第二个日期的天数小于第一个日期天数时，不足一个月
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) < oldCalendar.get(Calendar.DAY_OF_MONTH)) {
                months = months - 1;
            }
            return months;
        }
    }


    /**
     * 根据年月日来计算年龄
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();
        // A birthday after now throws IllegalArgumentException.
        if (cal.getTime().before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        // One is subtracted until this year's birthday is reached. For example, today in month 6
        // on day 1 with a birthday in month 6 on day 15 decrements.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;//当前日期在生日之前，年龄减一
                }
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * 根据年月日来计算年龄
     */

    public static int getAgeByStrBirthday(String strBirthday) {
        // Fields are read positionally with fallback 0 and no date validation. A string with fewer
        // than three parts throws ArrayIndexOutOfBoundsException once a missing part is read.
        if (StringUtils.isNotBlank(strBirthday)) {
            Calendar calendar = Calendar.getInstance();
            int yearNow = calendar.get(Calendar.YEAR);  //当前年份
            int monthNow = calendar.get(Calendar.MONTH) + 1;  //当前月份
            int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH); //当前日期
            int age = 0;
            // A string with neither separator leaves age at 0.
            if (strBirthday.contains("-")) {
                String[] ss = strBirthday.split("-");
                age = yearNow - StringUtils.toInt(ss[0], 0);   //计算整岁数
                if (monthNow < StringUtils.toInt(ss[1], 0)) {
                    age--;
                } else if (monthNow == StringUtils.toInt(ss[1], 0)) {
                    if (dayOfMonthNow < StringUtils.toInt(ss[2], 0)) {
                        age--;
                    }
                }
            } else if (strBirthday.contains("/")) {
                String[] ss = strBirthday.split("/");
                age = yearNow - StringUtils.toInt(ss[0], 0);   //计算整岁数
                if (monthNow < StringUtils.toInt(ss[1], 0)) {
                    age--;
                } else if (monthNow == StringUtils.toInt(ss[1], 0)) {
                    if (dayOfMonthNow < StringUtils.toInt(ss[2], 0)) {
                        age--;
                    }
                }
            }
            // A birthday later than today is clamped to 0.
            if (age < 0) return 0;
            return age;
        } else {
            return 0;
        }
    }
}
