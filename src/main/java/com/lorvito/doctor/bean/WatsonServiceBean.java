/*
 * Serializable, read-only record of a center id, name and address, all strings.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class WatsonServiceBean implements Serializable {
    private String centerId;
    private String centerName;
    private String centerAddress;

    public String getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCenterAddress() {
        return centerAddress;
    }
}
