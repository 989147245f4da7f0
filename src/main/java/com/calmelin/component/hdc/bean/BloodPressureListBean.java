/*
 * Holds one page of blood pressure readings and the page's band counts, all as text. There are no
 * setters or constructor, so only something that writes private fields directly, such as a JSON
 * mapper, fills these fields.
 */
package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * One page of blood pressure readings (BloodPressure/queryBloodPressureByPage) with the counts per band.
 */
public class BloodPressureListBean {

    /**
     * The counts are strings, not numbers, so they must be parsed before any arithmetic. A missing
     * value leaves the field null.
     */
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
        /**
         * Systolic and diastolic come as separate strings, and each must be parsed before it is
         * checked against a band.
         */
        private String systolic_pressure;
        private String diastolic_pressure;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getSystolic_pressure() {
            return systolic_pressure;
        }

        public String getDiastolic_pressure() {
            return diastolic_pressure;
        }
    }
}
