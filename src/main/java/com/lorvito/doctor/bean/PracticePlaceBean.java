/*
 * Serializable, read-only record tying a doctorHospId to a hospital and department id and name,
 * with an isDefault value and a status held both as status and statusCN.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class PracticePlaceBean implements Serializable {
    private String doctorHospId;
    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;
    /**
     * isDefault is text rather than a boolean, so callers compare its string value to find the
     * default entry.
     */
    private String isDefault;
    /**
     * status and statusCN are separate fields, so nothing here keeps them in step.
     */
    private String status;
    private String statusCN;

    public String getDoctorHospId() {
        return doctorHospId;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCN() {
        return statusCN;
    }
}
