package com.calmelin.component.hdc.bean;

/**
 * One point of the weight trend (a day or a month), as text.
 */
public class QueryWeightByHistory {

    private String date;
    private String weight;

    public String getDate() {
        return date;
    }

    public String getWeight() {
        return weight;
    }
}
