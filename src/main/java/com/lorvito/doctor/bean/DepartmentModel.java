/*
 * Serializable read-only pair of a department id and a department name, neither of which is
 * assigned in this class.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class DepartmentModel implements Serializable {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
