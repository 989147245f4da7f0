/*
 * Read-only holder of a hospital id, name and address, all strings that stay null unless set by
 * reflection.
 */
package com.lorvito.doctor.bean;

public class HospitalModel {
    private String hospId;
    private String hospName;
    private String address;

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getAddress() {
        return address;
    }
}
