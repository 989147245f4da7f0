/*
 * Read-only pair of a drugstore id and a drugstore name, both strings that nothing in this class
 * assigns.
 */
package com.lorvito.doctor.bean;

public class ChufangDrugstore {
    private String drugstore_id;
    private String drugstore_name;

    public String getDrugstore_id() {
        return drugstore_id;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }
}
