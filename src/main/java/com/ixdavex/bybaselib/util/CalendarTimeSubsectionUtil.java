/*
 * Checks whether clock times or date-times fall inside ranges, and turns millisecond durations
 * into day, hour, minute and second text or a TimeSubsectionBean. The range checks parse strings
 * such as 08:00-12:00 or yyyy-MM-dd HH:mm with a new SimpleDateFormat on each call, so no
 * formatter is shared, and they compare the parsed instants in the default time zone. The
 * difference methods return end minus start in milliseconds or seconds, which a caller can pass to
 * the formatters. No method keeps state, so calls can come in any order.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.bean.TimeSubsectionBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历时间分段辅助类
 */
public class CalendarTimeSubsectionUtil {

    /**
     * 判断时间范围
     * time 时间范围 HH:mm-HH:mm
     * date 当前时间 HH:mm
     */
    public static boolean isInTime(String time, String date) {
        // Only the '-' and ':' characters are checked here; text that still fails to parse is
        // reported below as an IllegalArgumentException.
        if (time == null || !time.contains("-") || !time.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + time);
        }

        if (date == null || !date.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + date);
        }

        // Only the first two parts of the split are read, so "08:00-12:00" gives start "08:00" and
        // end "12:00".
        String[] startAndEnd = time.split("-");

        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        // 现在时间
        long nowTime;
        long startTime;
        long endTime;
        try {
            // Parsing bare HH:mm puts all three times on the same epoch day, so they can be
            // compared as plain milliseconds.
            nowTime = df.parse(date).getTime();
            startTime = df.parse(startAndEnd[0]).getTime();
            endTime = df.parse(startAndEnd[1]).getTime();
            //处理24点的问题
            if (startAndEnd[1].equals("00:00")) {
                startAndEnd[1] = "24:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Illegal Argument arg:" + time);
        }
        // 结束时间早于开始时间时视为跨天
        if (endTime < startTime) {
            return nowTime < endTime || nowTime >= startTime;
        } else {
            return nowTime >= startTime && nowTime < endTime;
        }
    }

    /**
     * 是否处于某个区间时间
     *
     * @param condition {开始时间,结束时间}
     */
    public static boolean isShift(long time1, String[] condition) {
        boolean retFlag = false;
        // The calendar keeps the date, seconds and milliseconds of time1, and only hour and minute
        // are replaced, so both bounds fall on time1's day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        String startTime[]=condition[0].split(":");
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
        calendar.set(Calendar.MINUTE,Integer.parseInt(startTime[1]));
        long timesmorning=calendar.getTimeInMillis();
        int endHour = Integer.parseInt(condition[1].split(":")[0]);
        int endMinute = Integer.parseInt(condition[1].split(":")[1]);
        // 结束时间为0点时算作第二天
        if (endHour==0){
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        calendar.set(Calendar.MINUTE, endMinute);
        long timesNight=calendar.getTimeInMillis();
        // The window excludes its start and includes its end. Because seconds carry over, time1 =
        // 08:00:30 with {"08:00","12:00"} gives a start equal to time1, and the result is false.
        if (timesmorning<time1&&time1<=timesNight){
            retFlag=true;
        }
        return retFlag;
    }

    /**
     * 比较时间,是否在范围内
     * @return 在范围内返回0,早于范围返回-1,晚于范围返回1
     */
    public static int compare_datetime(String time,String[] time2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(time);
            Date dt2 = df.parse(time2[0]);
            Date dt3 = df.parse(time2[1]);
            // The range is [start, end): with start "2020-01-01 08:00" and end "2020-01-01 12:00",
            // a time of 12:00 returns 1 and 08:00 returns 0.
            if (dt1.getTime() >= dt2.getTime() && dt1.getTime() < dt3.getTime()) {
                return 0;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else if (dt1.getTime() >= dt3.getTime()) {
                return 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
       return 0;
    }
    /**
     * 比较时间
     * @return s1 < s2 返回-1,否则返回1,解析失败返回0
     */
    public static int compare_date(String s1, String s2) {
        // Only year, month and day are parsed, so equal dates and a later s1 both return 1, and -1
        // comes only when s1 is earlier.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(s1);
            Date dt2 = df.parse(s2);
            if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else {
                return 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 计算时间
     * @param smdate 起始时间
     * @param bdate 结束时间
     * @param pattern 时间格式
     *
     * @return 毫秒数
     */

    public static long calcuTime_ms(String smdate , String bdate,String pattern) {
        try {
            // The pattern is supplied by the caller; an unparsable value or a bad pattern is
            // caught below, and the method then returns 0.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date sm = sdf.parse(smdate);
            Date bd = sdf.parse(bdate);
            // The result is negative when bdate is earlier than smdate.
            return bd.getTime() - sm.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 计算时间
     * @param smdate 起始时间
     * @param bdate 结束时间
     *
     * @return 返回秒数
     */

    public static long calcuDateTime(String smdate, String bdate) {
        long day = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date sm = sdf.parse(smdate);
            Date bd = sdf.parse(bdate);

            // Integer division truncates toward zero, so a 1500 ms difference gives 1 second.
            return (bd.getTime() - sm.getTime()) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 将毫秒换算成天时分秒
     */
    public static String formatDaysTime(long diff) {
        // For example, diff = 90061000 splits into 1 day, 1 hour, 1 minute and 1 second, giving
        // "01 天 01 小时 01 分 01 秒". Any leftover milliseconds are computed but left out of the text.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        long milliSeconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - seconds * (1000));

        // Values below 10 gain a leading zero; a day count of 10 or more is printed as is.
        String daysStr = days < 10 ? "0" + days : "" + days;
        String hoursStr = hours < 10 ? "0" + hours : "" + hours;
        String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
        String milliSecondsStr = milliSeconds < 10 ? "0" + milliSeconds : "" + milliSeconds;
        if (milliSeconds < 100) {
        } else if (milliSeconds == 100) {
        } else {
        }
        return daysStr + " 天 " + hoursStr + " 小时 " + minutesStr + " 分 " + secondsStr + " 秒";
    }

    /**
     * 将毫秒换算 时分秒
     * 一天内
     */
    public static String formatMinuteTime(long diff) {
        // Here days holds whole days in milliseconds rather than a day count, so the later lines
        // subtract it directly and whole days drop out: 90061000 gives "01 小时 01 分 01 秒".
        long days = diff / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);
        long hours = (diff - days ) / (1000 * 60 * 60);
        long minutes = (diff - days - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff - days - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        long milliSeconds = (diff - days - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - seconds * (1000));
        String hoursStr = hours < 10 ? "0" + hours : "" + hours;
        String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
        String milliSecondsStr = milliSeconds < 10 ? "0" + milliSeconds : "" + milliSeconds;
        if (milliSeconds < 100) {
        } else if (milliSeconds == 100) {
        } else {
        }
        return hoursStr + " 小时 " + minutesStr + " 分 " + secondsStr + " 秒";
    }
    /**
     * 转成秒
     */
    public static String formatSecondTime(long diff) {
        // Days, hours and minutes are split out only to be added back as seconds on the return
        // line.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        long milliSeconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - seconds * (1000));
        if (milliSeconds < 100) {
        } else if (milliSeconds == 100) {
        } else {
        }
        // For diff = 90061500 the result is "90061 秒"; the leftover 500 ms is dropped.
        return (int)seconds+(int)days*24*60*60+(int)hours*60*60+(int)minutes*60+" 秒";
    }

    /**
     * 将毫秒换算成天时分秒毫秒,封装为TimeSubsectionBean
     * @param diff 毫秒数
     */
    public static TimeSubsectionBean formatTimeToBean(long diff){
        // For example, diff = 90061005 gives days "1", hour "01", minute "01", second "01" and
        // milliSecond "5".
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        long milliSeconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - seconds * (1000));
        TimeSubsectionBean timeSubsectionBean = new TimeSubsectionBean();
        timeSubsectionBean.setDays(""+days);
        // Dividing by 10 and getting 0 marks a single digit, which is padded to two. Days and
        // milliseconds are stored without padding.
        String hoursStr = hours/10 == 0 ? "0" + hours : "" + hours;
        timeSubsectionBean.setHour(hoursStr);
        String minutesStr = minutes/10 == 0 ? "0" + minutes : "" + minutes;
        timeSubsectionBean.setMinute(minutesStr);
        String secondsStr = seconds/10 == 0 ? "0" + seconds : "" + seconds;
        timeSubsectionBean.setSecond(secondsStr);
        timeSubsectionBean.setMilliSecond(""+milliSeconds);
        return timeSubsectionBean;
    }
}
