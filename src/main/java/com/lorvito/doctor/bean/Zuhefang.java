/*
 * Holds one saved drug combination: its id, the doctor id, the creation date as a string, who and
 * what disease it applies to, and the list of its Drug entries. It implements Serializable, but
 * serializing an instance also needs the assigned list and its Drug elements to be serializable.
 * Fields start null, and the getters return exactly what was set.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class Zuhefang implements Serializable{

    private String applyPerson;
    private String applyDisease;
    /**
     * applyPersonCN is stored independently of applyPerson, so setting one does not update the
     * other.
     */
    private String applyPersonCN;
    private String createDate;
    private String doctorId;
    private String combinationId;
    private List<Drug> listCombinationDrug;

    public String getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(String combinationId) {
        this.combinationId = combinationId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
    public String getApplyDisease() {
        return applyDisease;
    }

    public void setApplyDisease(String applyDisease) {
        this.applyDisease = applyDisease;
    }
    public String getApplyPerson() {
        return applyPerson;
    }

    public void setApplyPerson(String applyPerson) {
        this.applyPerson = applyPerson;
    }

    public String getApplyPersonCN() {
        return applyPersonCN;
    }

    public void setApplyPersonCN(String applyPersonCN) {
        this.applyPersonCN = applyPersonCN;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<Drug> getListCombinationDrug() {
        return listCombinationDrug;
    }

    public void setListCombinationDrug(List<Drug> listCombinationDrug) {
        this.listCombinationDrug = listCombinationDrug;
    }

}
