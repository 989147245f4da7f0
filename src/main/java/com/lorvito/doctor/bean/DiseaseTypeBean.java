/*
 * Mutable pair of a disease type id and a name, both strings with plain getters and setters that
 * store values without any checks.
 */
package com.lorvito.doctor.bean;

public class DiseaseTypeBean {
    private String disease_type_id;
    private String name;

    public String getDisease_type_id() {
        return disease_type_id;
    }

    public void setDisease_type_id(String disease_type_id) {
        this.disease_type_id = disease_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
