package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * One page of blood sugar readings (BloodSugar/queryBloodSugarByPage) with the counts per band; type is the meal period 1–8.
 */
public class BloodGlucoseListBean {

    private String totel_count;
    private String normal_count;
    private String high_count;
    private String low_count;
    private List<ListBean> list;

    public String getTotel_count() {
        return totel_count;
    }

    public String getNormal_count() {
        return normal_count;
    }

    public String getHigh_count() {
        return high_count;
    }

    public String getLow_count() {
        return low_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reading, every value as text.
     */
    public static class ListBean {

        private String monitor_datetime;
        private String blood_sugar;
        private String type;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public String getType() {
            return type;
        }
    }
}
