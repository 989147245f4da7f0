/*
 * Holds a doctor's profile as thirteen camelCase strings: id, name, title, hospital and department
 * names, head picture, chat charge and cost, several status markers and a group id. Each getter
 * returns the stored value and each setter replaces it, with no checks or defaults, so every field
 * is null until set.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two beans for the same doctorId stay distinct in sets and
 * as map keys.
 */
public class DoctorByDoctorIdBean  implements Serializable{

    private String doctorId;
    private String doctorName;
    private String titleName;
    private String hospName;
    private String deptName;
    private String headPic;
    /**
     * The is... fields are strings, not booleans, so a marker can hold any text and callers must
     * compare it exactly; isChatCharge, isCommunicate and isVertificate use the same spelling as
     * the matching constants in DoctorSetttingKey.
     */
    private String isChatCharge;
    /**
     * The cost is text, and nothing here checks that it is numeric, so callers must handle empty
     * or non-numeric values before doing arithmetic.
     */
    private String cost;
    private String isCommunicate;
    private String relationStatus;
    private String isCustomDoctor;
    private String isVertificate;
    private String groupId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getIsChatCharge() {
        return isChatCharge;
    }

    public void setIsChatCharge(String isChatCharge) {
        this.isChatCharge = isChatCharge;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIsCommunicate() {
        return isCommunicate;
    }

    public void setIsCommunicate(String isCommunicate) {
        this.isCommunicate = isCommunicate;
    }

    public String getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getIsCustomDoctor() {
        return isCustomDoctor;
    }

    public void setIsCustomDoctor(String isCustomDoctor) {
        this.isCustomDoctor = isCustomDoctor;
    }

    public String getIsVertificate() {
        return isVertificate;
    }

    public void setIsVertificate(String isVertificate) {
        this.isVertificate = isVertificate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
