/*
 * Extends WatsonRecordBean with a center name, patient age and sex, and a detaillist of
 * WatsonDetailItemBean entries.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class WatsonDetailBean extends WatsonRecordBean {
    private String centerName;
    private String patientAge;
    private String patientSex;
    /**
     * detaillist is null rather than empty when never set.
     */
    private List<WatsonDetailItemBean> detaillist;

    public String getCenterName() {
        return centerName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public List<WatsonDetailItemBean> getDetaillist() {
        return detaillist;
    }
}
