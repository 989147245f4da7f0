/*
 * Read-only holder of an activity name and its activity URL; nothing in this class assigns either
 * field.
 */
package com.lorvito.doctor.bean;

public class ActivityBean {
    private String activity_url;
    private String name;

    public String getActivity_url() {
        return activity_url;
    }

    public String getName() {
        return name;
    }
}
