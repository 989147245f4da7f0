/*
 * Holds one classic prescription record as four String fields and a list of Drug entries, exposed
 * through plain getters and setters that store and return values unchanged. The fields start with
 * capital letters, which the accessor names mirror. The class is Serializable, so a populated
 * Details list can only be written if its Drug entries are serializable too.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class TCMDrugClassicBean implements Serializable {
    //中药经典方剂id
    private String TMPClassicPrescriptionId;
    //中药经典方剂名称
    private String TMPClassicPrescriptionName;
    //服药方式
    private String TakingMethod;
    //适应疾病
    private String DiseaseName;
    //功用
    private String Effect;
    //明细
    private List<Drug> Details;

    public String getTMPClassicPrescriptionId() {
        return TMPClassicPrescriptionId;
    }

    public void setTMPClassicPrescriptionId(String TMPClassicPrescriptionId) {
        this.TMPClassicPrescriptionId = TMPClassicPrescriptionId;
    }

    public String getTMPClassicPrescriptionName() {
        return TMPClassicPrescriptionName;
    }

    public void setTMPClassicPrescriptionName(String TMPClassicPrescriptionName) {
        this.TMPClassicPrescriptionName = TMPClassicPrescriptionName;
    }

    public String getTakingMethod() {
        return TakingMethod;
    }

    /**
     * The parameter is lower-case and the field upper-case, so this bare assignment reaches the
     * field; renaming the parameter to match would make it assign to itself and leave the field
     * unchanged.
     */
    public void setTakingMethod(String takingMethod) {
        TakingMethod = takingMethod;
    }

    public String getDiseaseName() {
        return DiseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        DiseaseName = diseaseName;
    }

    public String getEffect() {
        return Effect;
    }

    public void setEffect(String effect) {
        Effect = effect;
    }

    /**
     * Returns the same list object setDetails stored, not a copy, so callers that change it change
     * the bean; null until set.
     */
    public List<Drug> getDetails() {
        return Details;
    }

    public void setDetails(List<Drug> details) {
        Details = details;
    }
}
