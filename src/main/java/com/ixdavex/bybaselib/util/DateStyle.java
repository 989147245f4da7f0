/*
 * Names date patterns so callers pass a typed style instead of a raw format string.
 */
package com.ixdavex.bybaselib.util;

/**
 * 日期格式
 */
public enum DateStyle {

    YYYY_MM_DD("yyyy-MM-dd");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
