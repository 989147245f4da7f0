/*
 * Holds one hospital's id, grade and name as strings plus a list of ContractDept records, with
 * plain getters and setters and no checks.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class CooperateHospital implements Serializable {
    private String hosp_id;

    /**
     * The grade is text, so ordering hospitals by it compares characters, not numbers.
     */
    private String hosp_grade;

    private String hosp_name;

    /**
     * The getter hands back this same list object, not a copy, so changes a caller makes to it
     * show up in the bean; it is null until set.
     */
    private List<ContractDept> contract_dept_list;

    public String getHosp_id() {
        return hosp_id;
    }

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public String getHosp_grade() {
        return hosp_grade;
    }

    public void setHosp_grade(String hosp_grade) {
        this.hosp_grade = hosp_grade;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public List<ContractDept> getContract_dept_list() {
        return contract_dept_list;
    }

    public void setContract_dept_list(List<ContractDept> contract_dept_list) {
        this.contract_dept_list = contract_dept_list;
    }
}
