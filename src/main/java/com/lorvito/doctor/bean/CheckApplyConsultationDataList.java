/*
 * Serializable record of a consultation application. It holds ids, status flags, the names of the
 * applying doctor, hospital and patient, a maximum attendee count, two boolean flags, and lists of
 * members and pictures. The nested MemberList and PicList classes give the list element types:
 * MemberList inherits all of its fields from SelectPatientBean, and PicList holds a single picture
 * URL. ConsultationGroupBean reuses PicList through a subclass.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class CheckApplyConsultationDataList implements Serializable {
    private String consultation_id;
    private String flag;
    private String opinion_status;
    private String purpose;
    private String apply_doctor_name;
    private String apply_doctor_hosp_name;
    private String apply_patient_name;
    /**
     * The maximum count is a String here, unlike the int used in ConsultationGroupBean, so callers
     * must parse it and handle null or non-numeric text.
     */
    private String attend_max_count;
    /**
     * Primitive booleans, so both flags read false when they were never assigned.
     */
    private boolean is_other_doctor;
    private boolean is_patient_apply;
    /**
     * Nothing in this class assigns either list, so both can be null and must be checked before
     * iterating.
     */
    private List<MemberList> member_list;
    private List<PicList> consultation_pic_list;

    public String getConsultation_id() {
        return consultation_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getOpinion_status() {
        return opinion_status;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getApply_doctor_name() {
        return apply_doctor_name;
    }

    public String getApply_doctor_hosp_name() {
        return apply_doctor_hosp_name;
    }

    public String getApply_patient_name() {
        return apply_patient_name;
    }

    public String getAttend_max_count() {
        return attend_max_count;
    }

    public boolean is_other_doctor() {
        return is_other_doctor;
    }

    public boolean is_patient_apply() {
        return is_patient_apply;
    }

    public List<MemberList> getMember_list() {
        return member_list;
    }

    public List<PicList> getConsultation_pic_list() {
        return consultation_pic_list;
    }

    public static class MemberList extends SelectPatientBean {
    }

    /**
     * Serializable so that the picture entries inside the enclosing serializable object can be
     * serialized along with it.
     */
    public static class PicList implements Serializable {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
