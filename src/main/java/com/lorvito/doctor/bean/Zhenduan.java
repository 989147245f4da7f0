/*
 * Serializable holder of a diagnosis id and name, read through getters; nothing in this class sets
 * them.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class Zhenduan implements Serializable {
    private String diagnoseId;
    private String diagnoseName;

    public String getDiagnoseId() {
        return diagnoseId;
    }

    public String getDiagnoseName() {
        return diagnoseName;
    }
}
