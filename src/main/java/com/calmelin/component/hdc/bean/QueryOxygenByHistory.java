package com.calmelin.component.hdc.bean;

/**
 * One point of the blood oxygen trend (a day or a month), as text.
 */
public class QueryOxygenByHistory {

    private String date;
    private String oxygen;

    public String getDate() {
        return date;
    }

    public String getOxygen() {
        return oxygen;
    }
}
