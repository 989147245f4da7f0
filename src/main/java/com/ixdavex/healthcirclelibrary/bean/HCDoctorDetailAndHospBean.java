/*
 * Read-only doctor profile, with a nested list of hospitals from the work history. All fields are
 * text, counts included.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.util.List;

/**
 * 类/接口说明	医生详情及工作过的医院
 */
public class HCDoctorDetailAndHospBean {
    /**
     * Named headPic here, unlike headPicUrl in the other beans.
     */
    private String headPic;
    private String doctorStatus;//认证状态
    private String doctorType;//医生类型
    private String doctorName;
    private String titleName;//职称
    private String deptName;//科室
    private String hospName;
    /**
     * Text, unlike the int fansCount in FriendDetailBean and PersionInfoBean, so it must be parsed
     * before any arithmetic.
     */
    private String fansCount;//患者数
    private String introduction;//个人简介
    private String researchFindings;//研究成果
    private String memo;//擅长领域
    /**
     * Each Hospital carries only a name.
     */
    private List<Hospital> hosps;

    public String getHeadPic() {
        return headPic;
    }

    public String getDoctorStatus() {
        return doctorStatus;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHospName() {
        return hospName;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getResearchFindings() {
        return researchFindings;
    }

    public String getMemo() {
        return memo;
    }

    public List<Hospital> getHosps() {
        return hosps;
    }

    /**
     * 工作经历中的一家医院
     */
    public static class Hospital {
        private String hospName;

        public String getHospName() {
            return hospName;
        }
    }
}
