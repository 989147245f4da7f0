/*
 * Serializable relation record, listed inside AssistantDetailBean, holding a relation id, an
 * authority, a singleLogFlag and a status. Only singleLogFlag and status have setters, so these
 * two are the only fields callers may change.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class DoctorRelAssistantBean implements Serializable {
    private String relId;
    private String authority;
    private String singleLogFlag;
    private String status;

    public String getRelId() {
        return relId;
    }

    public String getAuthority() {
        return authority;
    }

    public String getSingleLogFlag() {
        return singleLogFlag;
    }

    public void setSingleLogFlag(String singleLogFlag) {
        this.singleLogFlag = singleLogFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
