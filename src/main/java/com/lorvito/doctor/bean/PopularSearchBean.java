/*
 * Read-only wrapper around one itemContent string.
 */
package com.lorvito.doctor.bean;

public class PopularSearchBean {
    private String itemContent;

    public String getItemContent() {
        return itemContent;
    }
}
