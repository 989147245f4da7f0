/*
 * Event carrying one Group, set by the constructor and read back through getGroup.
 */
package com.lorvito.doctor.eventbus;

import com.ixdavex.bybaselib.DB.bean.Group;

public class PatientGroupEvent {
    private Group group;

    public PatientGroupEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
