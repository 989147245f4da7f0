/*
 * Extends VideoRecordDetailBean with read-only birthdayString, date and roomNo strings.
 */
package com.lorvito.doctor.bean;

public class VideoClinicDetailBean extends VideoRecordDetailBean {
    private String birthdayString;
    private String date;
    private String roomNo;

    public String getBirthdayString() {
        return birthdayString;
    }

    public String getDate() {
        return date;
    }

    public String getRoomNo() {
        return roomNo;
    }
}
