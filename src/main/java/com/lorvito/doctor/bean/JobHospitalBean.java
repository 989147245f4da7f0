/*
 * Serializable, read-only pair of hospitalName and accountSuffix strings whose two fields can be
 * written and restored by Java serialization.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class JobHospitalBean implements Serializable {
    private String hospitalName;
    private String accountSuffix;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAccountSuffix() {
        return accountSuffix;
    }
}
