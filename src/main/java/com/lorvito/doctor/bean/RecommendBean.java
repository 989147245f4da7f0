/*
 * Extends ChatGoodsBean with classifyName and boughtTimes strings, both read-only.
 */
package com.lorvito.doctor.bean;

public class RecommendBean extends ChatGoodsBean {
    private String classifyName;
    private String boughtTimes;

    public String getClassifyName() {
        return classifyName;
    }

    public String getBoughtTimes() {
        return boughtTimes;
    }
}
