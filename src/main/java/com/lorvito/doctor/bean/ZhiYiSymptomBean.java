/*
 * Serializable holder of a symptom code and name; the fields are private with getters only.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ZhiYiSymptomBean implements Serializable {
    private String symptom_code;
    private String symptom_name;

    public String getSymptom_code() {
        return symptom_code;
    }

    public String getSymptom_name() {
        return symptom_name;
    }
}
