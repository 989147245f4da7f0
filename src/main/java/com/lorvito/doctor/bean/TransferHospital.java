/*
 * Extends CooperateHospital with one read-only is_collaborate string.
 */
package com.lorvito.doctor.bean;

public class TransferHospital extends CooperateHospital {
    private String is_collaborate;

    public String getIs_collaborate() {
        return is_collaborate;
    }
}
