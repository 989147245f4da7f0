/*
 * Groups a treatment's id, name and attention text with the list of drug entries that make it up.
 * Unlike the selector beans, it does not implement Serializable, so it cannot be passed as a
 * Serializable extra. The drug list is held and returned as given, and it is null until set.
 */
package com.lorvito.doctor.bean;

import java.util.List;

/**
 * 治疗方案
 */
public class ZhiYiTreatmentBean {

    private String treatment_id;
    private String treatment_name;
    private String treatment_attention;
    private List<ZhiYiTreatmentDrugBean> treatment_drugs;

    public String getTreatment_id() {
        return treatment_id;
    }

    public void setTreatment_id(String treatment_id) {
        this.treatment_id = treatment_id;
    }

    public String getTreatment_name() {
        return treatment_name;
    }

    public void setTreatment_name(String treatment_name) {
        this.treatment_name = treatment_name;
    }

    public String getTreatment_attention() {
        return treatment_attention;
    }

    public void setTreatment_attention(String treatment_attention) {
        this.treatment_attention = treatment_attention;
    }

    public List<ZhiYiTreatmentDrugBean> getTreatment_drugs() {
        return treatment_drugs;
    }

    public void setTreatment_drugs(List<ZhiYiTreatmentDrugBean> treatment_drugs) {
        this.treatment_drugs = treatment_drugs;
    }

}
