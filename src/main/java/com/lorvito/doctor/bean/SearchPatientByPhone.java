/*
 * Serializable, read-only patient record of thirteen strings: two ids, name, sex, type, birthday,
 * area code and phone number, street address, and province and city each as an id plus a name.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class SearchPatientByPhone implements Serializable {
    private String patientId;
    private String mainUserId;
    private String patientName;
    private String patientSex;
    private String patientType;
    private String birthday;
    /**
     * areaCode and phoneNo are separate fields, so a caller needing both reads the two getters.
     */
    private String areaCode;
    private String phoneNo;
    private String address;
    /**
     * Province and city each arrive as an id and a name, and nothing here checks that a name
     * matches its id.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;

    public String getPatientId() {
        return patientId;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientType() {
        return patientType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
