/*
 * Event carrying a single group id string, fixed at construction and read by getGroupId.
 */
package com.lorvito.doctor.eventbus;

public class RefreshDoctorGroupIdEvent {
    private String groupId;

    public RefreshDoctorGroupIdEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
