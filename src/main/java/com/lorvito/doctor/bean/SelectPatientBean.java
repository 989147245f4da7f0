/*
 * Serializable, mutable patient summary of five snake_case strings, each with a getter and setter;
 * SpeciaBean.PatientList extends it.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class SelectPatientBean implements Serializable {
    private String patient_byyy_id;
    private String patient_name;
    private String patient_sex;
    /**
     * patient_age is a String, so numeric checks need parsing, and an unset age is null rather
     * than zero.
     */
    private String patient_age;
    private String diabetes_type_name;

    public String getPatient_byyy_id() {
        return patient_byyy_id;
    }

    /**
     * Setters change the shared object itself, so an instance changed in one place is changed for
     * every holder of that reference.
     */
    public void setPatient_byyy_id(String patient_byyy_id) {
        this.patient_byyy_id = patient_byyy_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public void setPatient_age(String patient_age) {
        this.patient_age = patient_age;
    }

    public String getDiabetes_type_name() {
        return diabetes_type_name;
    }

    public void setDiabetes_type_name(String diabetes_type_name) {
        this.diabetes_type_name = diabetes_type_name;
    }
}
