package com.calmelin.component.hdc.bean;

/**
 * One point of the temperature trend (a day or a month), as text.
 */
public class QueryTemperatureByHistory {

    private String date;
    private String temperature;

    public String getDate() {
        return date;
    }

    public String getTemperature() {
        return temperature;
    }
}
