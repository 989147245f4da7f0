/*
 * Read-only holder of a group's id, name and date-time, all as strings. EditDoctorGroupBean
 * extends it without adding fields.
 */
package com.lorvito.doctor.bean;

public class AddGroupBean {
    private String groupId;
    private String groupName;
    private String dateTime;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDateTime() {
        return dateTime;
    }
}
