/*
 * Carries a single date string for a calendar entry as a Serializable bean with one plain getter
 * and setter.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 日程中有待办的日期
 */
public class CalendatTodoDateListBean implements Serializable {

    private String date;// 日期

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
