/*
 * Read-only department name with its list of CooperateDoctor entries. Nothing in this class
 * assigns the list, so callers should check it for null.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class CooperateDepartment {
    private String dept_name;
    private List<CooperateDoctor> contract_doctor_list;

    public String getDept_name() {
        return dept_name;
    }

    public List<CooperateDoctor> getContract_doctor_list() {
        return contract_doctor_list;
    }
}
