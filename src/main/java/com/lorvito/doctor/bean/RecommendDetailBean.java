/*
 * Read-only record of a patient name, head picture, recommendDate and buyAccount, all strings.
 */
package com.lorvito.doctor.bean;

public class RecommendDetailBean {
    private String patientName;
    private String patientHeadPic;
    private String recommendDate;
    /**
     * buyAccount is text, so any sum over entries must parse it first.
     */
    private String buyAccount;

    public String getPatientName() {
        return patientName;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public String getRecommendDate() {
        return recommendDate;
    }

    public String getBuyAccount() {
        return buyAccount;
    }
}
