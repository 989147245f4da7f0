/*
 * Serializable read-only pair of a cancer id and a cancer name, both strings with no setters.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class CancerType implements Serializable {
    private String cancerId;
    private String cancerName;

    public String getCancerId() {
        return cancerId;
    }

    public String getCancerName() {
        return cancerName;
    }
}
