/*
 * Serializable read-only department with an id, a name and a contracted doctor count. The count is
 * a String and must be parsed before any arithmetic.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ContractDept implements Serializable {
    private String dept_id;
    private String dept_name;
    private String contracted_doctor_count;

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getContracted_doctor_count() {
        return contracted_doctor_count;
    }
}
