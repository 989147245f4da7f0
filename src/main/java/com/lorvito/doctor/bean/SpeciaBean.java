/*
 * Serializable, read-only record of a message id and target, a doctor and hospital name, a send
 * date, two int flags, and lists of patients and pictures whose entry types are nested below.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class SpeciaBean implements Serializable {
    private String message_id;
    private String message_target;
    private String doctor_name;
    private String hosp_name;
    private String send_date;
    /**
     * is_myself and is_need_patient are ints, not booleans, so they are 0 when unset and callers
     * test their numeric value.
     */
    private int is_myself;
    private int is_need_patient;
    private List<PatientList> patient_list;
    private List<PicList> pic_list;

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_target() {
        return message_target;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getSend_date() {
        return send_date;
    }

    public int getIs_myself() {
        return is_myself;
    }

    public int getIs_need_patient() {
        return is_need_patient;
    }

    public List<PatientList> getPatient_list() {
        return patient_list;
    }

    public List<PicList> getPic_list() {
        return pic_list;
    }

    /**
     * Each patient entry inherits the five fields and setters of SelectPatientBean and adds a
     * read-only patient_icd string.
     */
    public static class PatientList extends SelectPatientBean {
        private String patient_icd;

        public String getPatient_icd() {
            return patient_icd;
        }
    }

    /**
     * Adds nothing to CheckApplyConsultationDataList.PicList; it gives picture entries a type
     * nested under SpeciaBean.
     */
    public static class PicList extends CheckApplyConsultationDataList.PicList {
    }
}
