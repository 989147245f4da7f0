/*
 * Read-only wrapper around one url string.
 */
package com.lorvito.doctor.bean;

public class PictureBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
