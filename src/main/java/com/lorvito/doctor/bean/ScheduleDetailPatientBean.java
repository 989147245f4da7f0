/*
 * Read-only record of a patient id and name, a hospital name, a timeSlot and a status, all
 * strings.
 */
package com.lorvito.doctor.bean;

public class ScheduleDetailPatientBean {
    private String patientId;
    private String patientName;
    private String hospitalName;
    /**
     * timeSlot is an unparsed string, so ordering entries by time needs the caller to parse it.
     */
    private String timeSlot;
    private String status;

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getStatus() {
        return status;
    }
}
