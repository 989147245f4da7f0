/*
 * Pairs a week label with the list of VideoSettingBean.SettingDetails slots for it. The
 * constructor stores both arguments by reference, and the setters can replace either later.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class VideoSetCalanderBean {

    private String week;
    private List<VideoSettingBean.SettingDetails> list;

    public VideoSetCalanderBean(String week,List<VideoSettingBean.SettingDetails> list) {
        this.week = week;
        this.list = list;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<VideoSettingBean.SettingDetails> getList() {
        return list;
    }

    public void setList(List<VideoSettingBean.SettingDetails> list) {
        this.list = list;
    }
}
