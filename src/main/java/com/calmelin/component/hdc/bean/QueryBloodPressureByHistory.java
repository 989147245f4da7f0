package com.calmelin.component.hdc.bean;

/**
 * One point of the blood pressure trend (a day or a month) with both pressures as text.
 */
public class QueryBloodPressureByHistory {

    private String date;
    private String systolic;
    private String diastolic;

    public String getDate() {
        return date;
    }

    public String getSystolic() {
        return systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }
}
