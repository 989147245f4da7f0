/*
 * Holds a temperature summary: four count strings plus a list of ListBean entries, each with
 * temperature_id, ixdavex_id, a temperature value and two timestamps. Accessors only store and
 * return, so unset fields read as null and no value is parsed or range-checked. The counts and the
 * list are independent, and nothing keeps them consistent.
 */
package com.calmelin.component.hdc.bean;

import java.util.List;

public class TemperatureListBean {

    /**
     * As text, "0" and null are different states: a zero count versus a count never set. A caller
     * that treats both as zero must handle null itself.
     */
    private String totel_count;
    private String high_count;
    private String low_count;
    private String normal_count;
    private List<ListBean> list;

    public String getTotel_count() {
        return totel_count;
    }

    public void setTotel_count(String totel_count) {
        this.totel_count = totel_count;
    }

    public String getHigh_count() {
        return high_count;
    }

    public void setHigh_count(String high_count) {
        this.high_count = high_count;
    }

    public String getLow_count() {
        return low_count;
    }

    public void setLow_count(String low_count) {
        this.low_count = low_count;
    }

    public String getNormal_count() {
        return normal_count;
    }

    public void setNormal_count(String normal_count) {
        this.normal_count = normal_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list appear
     * here too.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Has the same five fields as QueryHealthDataBean.MesTemperatureDataBean but is not
     * Serializable, and neither type can stand in for the other.
     */
    public static class ListBean {

        private String temperature_id;
        private String ixdavex_id;
        private String create_datetime;
        private String temperature;
        private String monitor_datetime;

        public String getTemperature_id() {
            return temperature_id;
        }

        public void setTemperature_id(String temperature_id) {
            this.temperature_id = temperature_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }
}
