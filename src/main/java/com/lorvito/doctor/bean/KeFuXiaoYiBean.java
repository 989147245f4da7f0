/*
 * Read-only wrapper around a single serviceId string.
 */
package com.lorvito.doctor.bean;

public class KeFuXiaoYiBean {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }
}
