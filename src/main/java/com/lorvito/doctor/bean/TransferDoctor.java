/*
 * Serializable, read-only record of a doctor id, name, head picture, hospital name, department
 * name and an is_collaborate value, all strings.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TransferDoctor implements Serializable {
    private String doctor_id;
    private String doctor_name;
    private String head_pic;
    private String hosp_name;
    private String dept_name;
    /**
     * The same is_collaborate field name appears in TransferDept and TransferHospital, so all
     * three types can be checked the same way as text.
     */
    private String is_collaborate;

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getIs_collaborate() {
        return is_collaborate;
    }
}
