/*
 * Splits a span of time into day, hour, minute, second and millisecond parts held as strings.
 * Values are not checked or normalised, so nothing here stops an hour of "25" or a blank minute.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 时间段：天、时、分、秒、毫秒
 */
public class TimeSubsectionBean implements Serializable {

    /**
     * Every part is text, so a countdown or formatter that does arithmetic must parse each field
     * and handle null first.
     */
    private String days;// 天
    private String hour;// 时
    private String minute;// 分
    private String second;// 秒
    private String milliSecond;// 毫秒

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getMilliSecond() {
        return milliSecond;
    }

    public void setMilliSecond(String milliSecond) {
        this.milliSecond = milliSecond;
    }
}
