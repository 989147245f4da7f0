package com.calmelin.component.hdc.bean;

/**
 * One point of the heart rate trend (a day or a month), as text.
 */
public class QueryHeartRateByHistory {

    private String date;
    private String heart_rate;

    public String getDate() {
        return date;
    }

    public String getHeart_rate() {
        return heart_rate;
    }
}
