/*
 * Groups consultation applications into three lists by audit outcome (waiting, published,
 * refused), each holding CheckApplyConsultationDataList items, and is Serializable so the grouping
 * can be passed as one object.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor fills the lists, so each getter returns null until its setter runs, and callers
 * check for null before iterating.
 */
public class PublishConsultationDetailBean implements Serializable{

    private List<CheckApplyConsultationDataList> wait_audit_consultation_apply_list;/**等待审核的会诊单数据*/
    private List<CheckApplyConsultationDataList> audited_consultation_apply_list;/**已发布的会诊单数据*/
    private List<CheckApplyConsultationDataList> refused_consultation_apply_list;/**驳回的会诊单数据*/

    /**
     * The three lists are separate; nothing here stops the same application appearing in more than
     * one.
     */
    public List<CheckApplyConsultationDataList> getWait_audit_consultation_apply_list() {
        return wait_audit_consultation_apply_list;
    }

    public void setWait_audit_consultation_apply_list(List<CheckApplyConsultationDataList> wait_audit_consultation_apply_list) {
        this.wait_audit_consultation_apply_list = wait_audit_consultation_apply_list;
    }

    public List<CheckApplyConsultationDataList> getAudited_consultation_apply_list() {
        return audited_consultation_apply_list;
    }

    public void setAudited_consultation_apply_list(List<CheckApplyConsultationDataList> audited_consultation_apply_list) {
        this.audited_consultation_apply_list = audited_consultation_apply_list;
    }

    public List<CheckApplyConsultationDataList> getRefused_consultation_apply_list() {
        return refused_consultation_apply_list;
    }

    public void setRefused_consultation_apply_list(List<CheckApplyConsultationDataList> refused_consultation_apply_list) {
        this.refused_consultation_apply_list = refused_consultation_apply_list;
    }
}
