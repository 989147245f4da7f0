/*
 * Mutable allergy record holding an id, the allergy text, a patient link, flags and creator
 * details, all as strings. The patientId, status and createManId fields have setters but no
 * getters, so values written to them cannot be read back through this class.
 */
package com.lorvito.doctor.bean;

public class Allergic {
    private String allergicId;
    private String allergic;
    private String patientId;
    /**
     * A flag kept as a String rather than a boolean, so any value, including null, passes through
     * without being checked.
     */
    private String isPatient;
    private String status;
    private String createManId;
    private String createManName;
    /**
     * The date-time is stored as raw text; no parsing or format check happens on either the get or
     * the set path.
     */
    private String createDatetime;

    public String getAllergicId() {
        return allergicId;
    }

    public void setAllergicId(String allergicId) {
        this.allergicId = allergicId;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIsPatient() {
        return isPatient;
    }

    public void setIsPatient(String isPatient) {
        this.isPatient = isPatient;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateManId(String createManId) {
        this.createManId = createManId;
    }

    public String getCreateManName() {
        return createManName;
    }

    public void setCreateManName(String createManName) {
        this.createManName = createManName;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }
}
