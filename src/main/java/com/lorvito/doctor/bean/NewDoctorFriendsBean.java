/*
 * Read-only record of a doctor id, name, head picture, note and status, all strings.
 */
package com.lorvito.doctor.bean;

public class NewDoctorFriendsBean {
    private String doctorId;
    private String doctorName;
    private String headPic;
    private String note;
    /**
     * status is untyped text, and its allowed values are not checked here.
     */
    private String status;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }
}
