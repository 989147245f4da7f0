/*
 * Serializable read-only view of an assistant's name, phone number and a list of
 * DoctorRelAssistantBean links. The list element class is also Serializable, so the nested entries
 * can be serialized with it.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class AssistantDetailBean implements Serializable {
    private String assistantName;
    private String phoneNo;
    private List<DoctorRelAssistantBean> listMesDoctorRelAssistant;

    public String getAssistantName() {
        return assistantName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public List<DoctorRelAssistantBean> getListMesDoctorRelAssistant() {
        return listMesDoctorRelAssistant;
    }
}
