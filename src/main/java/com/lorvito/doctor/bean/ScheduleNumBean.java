/*
 * Holds appointment counts for a day and a month, both as Strings, plus a list of
 * CalendatTodoDateListBean entries; nothing here ties the counts to the list size.
 */
package com.lorvito.doctor.bean;

import com.ixdavex.bybaselib.bean.CalendatTodoDateListBean;

import java.io.Serializable;
import java.util.List;

public class ScheduleNumBean implements Serializable{
    /**
     * The counts are text, so arithmetic or comparison needs parsing, which throws if the value is
     * null or not a number.
     */
    private String yuyueCountDay;

    private String yuyueCountMonth;

    private List<CalendatTodoDateListBean> listYuyueTime;

    public String getYuyueCountDay() {
        return yuyueCountDay;
    }

    public void setYuyueCountDay(String yuyueCountDay) {
        this.yuyueCountDay = yuyueCountDay;
    }

    public String getYuyueCountMonth() {
        return yuyueCountMonth;
    }

    public void setYuyueCountMonth(String yuyueCountMonth) {
        this.yuyueCountMonth = yuyueCountMonth;
    }

    public List<CalendatTodoDateListBean> getListYuyueTime() {
        return listYuyueTime;
    }

    public void setListYuyueTime(List<CalendatTodoDateListBean> listYuyueTime) {
        this.listYuyueTime = listYuyueTime;
    }
}
