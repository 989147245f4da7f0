/*
 * Holds three text values, data_point, date and bs_value_range, each stored and returned unchanged
 * by a plain getter and setter.
 */
package com.calmelin.component.hdc.bean;

public class BsChartBean {

    /**
     * These fields have package access, so code in the same package can read or write them without
     * going through the setters.
     */
    String data_point;
    String date;
    String bs_value_range;

    public String getData_point() {
        return data_point;
    }

    public void setData_point(String data_point) {
        this.data_point = data_point;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBs_value_range() {
        return bs_value_range;
    }

    public void setBs_value_range(String bs_value_range) {
        this.bs_value_range = bs_value_range;
    }
}
