/*
 * Serializable consultation group record: an id, a purpose, a status, the maximum and actual
 * attending doctor counts, two boolean flags, and lists of members and pictures. Only isopen has a
 * setter, so it is the one field callers can change. The nested MemberList and PicList classes
 * reuse SelectPatientBean and CheckApplyConsultationDataList.PicList unchanged.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultationGroupBean implements Serializable {
    private String consultation_id;
    private String purpose;
    private String status;
    /**
     * Both counts are ints here, so unset values read as 0 rather than null.
     */
    private int attend_max_count;
    private int real_attend_doctor_count;
    private boolean is_other_doctor;
    /**
     * Primitive boolean that reads false until setIsopen is called.
     */
    private boolean isopen;
    private List<MemberList> member_list;
    private List<PicList> pic_list;

    public String getConsultation_id() {
        return consultation_id;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getStatus() {
        return status;
    }

    public int getAttend_max_count() {
        return attend_max_count;
    }

    public int getReal_attend_doctor_count() {
        return real_attend_doctor_count;
    }

    public boolean is_other_doctor() {
        return is_other_doctor;
    }

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public List<MemberList> getMember_list() {
        return member_list;
    }

    public List<PicList> getPic_list() {
        return pic_list;
    }

    public static class MemberList extends SelectPatientBean {
    }

    public static class PicList extends CheckApplyConsultationDataList.PicList {
    }
}
