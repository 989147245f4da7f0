/*
 * Read-only description of an app release: version and build strings, a download URL, memo text
 * and a must_update flag.
 */
package com.lorvito.doctor.bean;

public class AppVersionBean {
    private String version;
    private String build;
    private String url;
    private String memo;
    /**
     * Primitive boolean, so an instance that never had it assigned reports false rather than null.
     */
    private boolean must_update;

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }

    public String getUrl() {
        return url;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isMust_update() {
        return must_update;
    }
}
