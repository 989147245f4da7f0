/*
 * Extends ChatGoodsBean with one read-only status string.
 */
package com.lorvito.doctor.bean;

public class TestingGoodBean extends ChatGoodsBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
