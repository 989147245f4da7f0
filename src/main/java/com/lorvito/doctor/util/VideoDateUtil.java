/*
 * Builds a strip of "yyyy-MM-dd" date strings starting today, each paired with its Chinese weekday
 * name. getMonthDate asks getArraydate for today plus 30 days, then passes each string to getWeek,
 * which parses it back with the same shared formatter.
 */
package com.lorvito.doctor.util;

import com.lorvito.doctor.bean.VideoCalanderBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VideoDateUtil {
    /**
     * Replaced at the start of each getArraydate call, then advanced in place one day at a time.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 得到当前的时间，以及未来n天的时间
     * @param planningDays
     */
    public static List<String> getArraydate(int planningDays) {
        // Returns planningDays + 1 entries: today first, then one for each following day. Zero or
        // a negative count gives only today.
        List<String> date = new ArrayList<>();
        calendar = Calendar.getInstance();
        date.add(dateFormat.format(calendar.getTime()));
        for (int a = 0; a < planningDays; a++) {
            // Calendar is lenient by default, so setting the day one past the month's end rolls
            // over. For example, day 32 of a 31-day month becomes the 1st of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            date.add(dateFormat.format(calendar.getTime()));
        }
        return date;
    }

    /**
     * 根据日期得该日期是星期几
     */
    public static String getWeek(String d) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the chain below covers every
        // value it can return.
        String weekDay = "";
        Calendar c = Calendar.getInstance();
        try {
            // If d does not parse, c keeps the current time and today's weekday is returned.
            c.setTime(dateFormat.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            weekDay += "星期日";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            weekDay += "星期一";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            weekDay += "星期二";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            weekDay += "星期三";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            weekDay += "星期四";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            weekDay += "星期五";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            weekDay += "星期六";
        }
        return weekDay;
    }

    public static List<VideoCalanderBean> getMonthDate() {
        List<VideoCalanderBean> result = new ArrayList<>();
        // 30 following days plus today give 31 beans.
        List<String> date = VideoDateUtil.getArraydate(30);
        for (String s : date) {
            VideoCalanderBean bean = new VideoCalanderBean();
            bean.setData(s);
            bean.setWeek(VideoDateUtil.getWeek(s));
            result.add(bean);
        }
        return result;
    }
}
