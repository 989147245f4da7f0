/*
 * Serializable holder of a disease id and name; ZhiYiResultBean extends it without adding any
 * fields.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ZhiYiDiseaseBean implements Serializable {
    private String disease_id;
    private String disease_name;

    public String getDisease_id() {
        return disease_id;
    }

    public String getDisease_name() {
        return disease_name;
    }
}
