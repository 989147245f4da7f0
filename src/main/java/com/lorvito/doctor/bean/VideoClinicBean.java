/*
 * Record of one date with its day of week and three lists of entries: amList, pmList and allList.
 * Only allList has a setter, so it is the one list callers can fill after the object exists.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class VideoClinicBean {
    private String date;
    private String dayOfWeek;
    private List<VideoClinicListBean> amList;
    private List<VideoClinicListBean> pmList;
    /**
     * allList is null until set, and nothing here ties it to the other two lists.
     */
    private List<VideoClinicListBean> allList;

    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public List<VideoClinicListBean> getAmList() {
        return amList;
    }

    public List<VideoClinicListBean> getPmList() {
        return pmList;
    }

    public List<VideoClinicListBean> getAllList() {
        return allList;
    }

    public void setAllList(List<VideoClinicListBean> allList) {
        this.allList = allList;
    }

    /**
     * Adds nothing to VideoRecordDetailBean; it gives list entries a type nested here.
     */
    public static class VideoClinicListBean extends VideoRecordDetailBean {
    }
}
