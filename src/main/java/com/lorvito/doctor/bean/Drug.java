/*
 * Describes one drug as string fields whose identity is decided by drugCode alone: equals and
 * hashCode compare and hash only that code, so sets and maps treat two Drug objects with the same
 * code as one entry, whatever their other fields hold. toString prints every field, which makes
 * the whole record visible in logs.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class Drug implements Serializable {
    private String doctorId;
    private String drugCode;
    private String packageChineseName;
    private String drugTradeName;
    private String spec;
    private String form;
    private String manufacturer;
    private String textAndPictures;
    private String isInMedicalChest;

    /**
     * drugId takes no part in equality, so two Drugs sharing a drugId but with different drugCodes
     * are unequal.
     */
    private String drugId;
    private String createDate;
    private String drugType;
    private String status;
    private String usage;//用法
    private String effect;//功效

    /**
     * Field initializers give a fresh Drug an amount of "1" and isGlobal "0"; every other field
     * starts null, and calling either setter with null replaces its default.
     */
    private String ammount = "1";
    private String isGlobal = "0";
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDrugCode() {
        return drugCode;
    }

    /**
     * Changing drugCode changes equals and hashCode, so a Drug must not be re-coded while it sits
     * in a HashSet or serves as a HashMap key, or later lookups miss it.
     */
    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getPackageChineseName() {
        return packageChineseName;
    }

    public void setPackageChineseName(String packageChineseName) {
        this.packageChineseName = packageChineseName;
    }

    public String getDrugTradeName() {
        return drugTradeName;
    }

    public void setDrugTradeName(String drugTradeName) {
        this.drugTradeName = drugTradeName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getTextAndPictures() {
        return textAndPictures;
    }

    public void setTextAndPictures(String textAndPictures) {
        this.textAndPictures = textAndPictures;
    }

    public String getIsInMedicalChest() {
        return isInMedicalChest;
    }

    public void setIsInMedicalChest(String isInMedicalChest) {
        this.isInMedicalChest = isInMedicalChest;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public String getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(String isGlobal) {
        this.isGlobal = isGlobal;
    }

    @Override
    public boolean equals(Object obj) {
        // Example: Drugs a and b both with drugCode "D1" but different trade names give
        // a.equals(b) true and the same hashCode, so adding both to a HashSet keeps only a.
        if (obj instanceof Drug) {
            // A Drug whose drugCode is null equals only itself. A null code on the other Drug
            // just gives false.
            if (drugCode == null) {
                return obj == this;
            }
            return drugCode.equals(((Drug) obj).drugCode);
        }
        // Any non-Drug argument, null included, falls through to identity comparison and so yields
        // false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // With no code the identity hash is used, which agrees with equals accepting only the same
        // object in that case.
        return drugCode != null ? drugCode.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes, so a Drug with only drugCode "X" set renders as
        // Drug{doctorId='null', drugCode='X', ..., ammount='1', isGlobal='0'}.
        return "Drug{" +
                "doctorId='" + doctorId + '\'' +
                ", drugCode='" + drugCode + '\'' +
                ", packageChineseName='" + packageChineseName + '\'' +
                ", drugTradeName='" + drugTradeName + '\'' +
                ", spec='" + spec + '\'' +
                ", form='" + form + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", textAndPictures='" + textAndPictures + '\'' +
                ", isInMedicalChest='" + isInMedicalChest + '\'' +
                ", drugId='" + drugId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", drugType='" + drugType + '\'' +
                ", status='" + status + '\'' +
                ", usage='" + usage + '\'' +
                ", effect='" + effect + '\'' +
                ", ammount='" + ammount + '\'' +
                ", isGlobal='" + isGlobal + '\'' +
                '}';
    }
}
