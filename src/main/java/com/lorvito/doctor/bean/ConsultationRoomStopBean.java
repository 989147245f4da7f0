/*
 * Carries only a consultation opinion and result as two independent strings, each null until its
 * setter runs; they share names with two fields of ConsultationRoomDetailBean, but nothing here
 * copies values between the classes.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ConsultationRoomStopBean implements Serializable {
    private String consultation_opinion;
    private String consultation_result;

    public String getConsultation_opinion() {
        return consultation_opinion;
    }

    public void setConsultation_opinion(String consultation_opinion) {
        this.consultation_opinion = consultation_opinion;
    }

    public String getConsultation_result() {
        return consultation_result;
    }

    public void setConsultation_result(String consultation_result) {
        this.consultation_result = consultation_result;
    }
}
