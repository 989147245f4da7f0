/*
 * Defines string keys for a doctor's settings, from visibility and notices to chat and
 * prescription charges, each value spelling its own field name.
 */
package com.lorvito.doctor.bean;

public class DoctorSetttingKey {

    /**
     * Same text as DoctorHospitalInfoKey.doctorId, so both address one entry.
     */
    public static final String doctorId="doctorId";

    public static final String visiableRange="visiableRange";

    public static final String isReceiveNotice="isReceiveNotice";

    public static final String isChatCharge="isChatCharge";

    public static final String chargeFee="chargeFee";

    public static final String isRePresciption="isRePresciption";

    public static final String isPrescriptionCharge="isPrescriptionCharge";

    public static final String prescriptionChargeFee="prescriptionChargeFee";

    public static final String isCommunicate="isCommunicate";

    public static final String isVertificate="isVertificate";
}
