/*
 * Mutable pair of two strings, data and week, each with a getter and a setter.
 */
package com.lorvito.doctor.bean;

public class VideoCalanderBean {
    private String data;
    private String week;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
