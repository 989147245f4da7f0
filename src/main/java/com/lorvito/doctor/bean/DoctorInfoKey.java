/*
 * Defines string keys for a doctor's profile data, each value identical to its field name; nothing
 * else lives here.
 */
package com.lorvito.doctor.bean;

public class DoctorInfoKey {

    /**
     * The value is spelled exactly like the field, so code reading data under this key must use
     * this constant or that identical text.
     */
    public static final String doctorHosptialId="doctorHosptialId";

    /**
     * Same text as DoctorAuthKey.accountId, so both name the same entry in any store that uses
     * them.
     */
    public static final String accountId="accountId";

    public static final String doctorName="doctorName";

    public static final String hospitalId="hospitalId";

    public static final String phone="phone";

    public static final String email="email";

    public static final String memo="memo";

    public static final String headPic="headPic";

    public static final String birthday="birthday";

    public static final String status="status";

    public static final String doctorSex="doctorSex";

    public static final String userName="userName";

    public static final String attendingDept="attendingDept";

    public static final String researchFindings="researchFindings"; //研究发现

    public static final String introduction="introduction";
}
