/*
 * Pairs a date string with a blood_sugar string; both are stored and returned unchanged and stay
 * null until set.
 */
package com.calmelin.component.hdc.bean;

public class QueryBloodSugarByHistory {

    private String date;
    private String blood_sugar;

    public String getBlood_sugar() {
        return blood_sugar;
    }

    public void setBlood_sugar(String blood_sugar) {
        this.blood_sugar = blood_sugar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
