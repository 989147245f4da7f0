/*
 * Read-only wrapper around a single url string.
 */
package com.lorvito.doctor.bean;

public class PurseLoginTokenBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
