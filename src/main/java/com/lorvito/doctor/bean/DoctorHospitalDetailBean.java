/*
 * Adds a practice certificate picture string to everything inherited from PracticePlaceBean.
 */
package com.lorvito.doctor.bean;

public class DoctorHospitalDetailBean extends PracticePlaceBean {
    private String practiceCertificatePic;

    public String getPracticeCertificatePic() {
        return practiceCertificatePic;
    }
}
