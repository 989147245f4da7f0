/*
 * Extends MesDoctorDetailAndHosp with a doctor status, a fans count and a list of hospitals. Each
 * hospital in the list carries only a hospital name.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class DoctorDetailAndHospBean extends MesDoctorDetailAndHosp {
    private String doctorStatus;
    private String fansCount;
    /**
     * Nothing in this class fills the list, so it may be null and should be checked before
     * iterating.
     */
    private List<Hospital> hosps;

    public String getDoctorStatus() {
        return doctorStatus;
    }

    public String getFansCount() {
        return fansCount;
    }

    public List<Hospital> getHosps() {
        return hosps;
    }

    public static class Hospital {
        private String hospName;

        public String getHospName() {
            return hospName;
        }
    }
}
