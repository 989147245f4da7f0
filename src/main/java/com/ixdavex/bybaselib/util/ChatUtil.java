/*
 * Builds chat IDs by putting a doctor or patient prefix before a user ID, and gets the user ID
 * back from a patient chat ID.
 */
package com.ixdavex.bybaselib.util;

/**
 * 即时通讯用的辅助类
 */
public class ChatUtil {
    public static final String HUANXIN_DOC="YFZ-DOC-";
    public static final String HUANXIN_PAT="YFZ-PAT-";

    /**
     * 获得环信ID
     * @param ID 用户ID
     * @param isDoctor 是否医生
     */
    public static String getHuanXinID(String ID,boolean isDoctor){
        if (isDoctor){
            return HUANXIN_DOC+ID;
        }else{
            return HUANXIN_PAT+ID;
        }
    }
    /**
     * 获得白云医ID
     * @param HuanXinID 患者环信ID
     */
    public static String getPatientBaiYYYid(String HuanXinID){
        int prefixtxt = HUANXIN_PAT.length();
        // The number of characters cut is the length of HUANXIN_PAT, and the prefix itself is not
        // checked before cutting.
        return HuanXinID.substring( prefixtxt,HuanXinID.length());
    }
}
