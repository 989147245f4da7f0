/*
 * Holds five int flags for a doctor's prescription-password state, set and read through plain
 * getters and setters. Each flag means what its field comment says for 0 and 1, but no value is
 * checked, so any int is kept exactly as given. With no constructor of its own, a new instance
 * starts with every flag at 0.
 */
package com.lorvito.doctor.bean;

/**
 * The fields have package access, so code in this package can read or change them without the
 * accessors.
 */
public class PrescriptionPasswordStatusBean {

    /**
     * 是否已锁定当前处于锁定状态 0：解锁 1：锁定
     */
    int isLockl;
    /**
     * 处方密码设置状态 0:不存在 1：存在
     */
    int pwdStatus;
    /**
     * 是否启用处方密码 0：不启用 1：启用
     */
    int isEnablePrescriptionPwd;
    /**
     * 是否启用指纹 0：不启用 1：启用
     */
    int isEnableFingerPrint;
    /**
     * 处方密码是否最近没有修改 0：未修改 1：已修改
     */
    int isPrescriptionPwdNoChanged;

    public int getIsLockl() {
        return isLockl;
    }

    public void setIsLockl(int isLockl) {
        this.isLockl = isLockl;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public int getIsEnablePrescriptionPwd() {
        return isEnablePrescriptionPwd;
    }

    public void setIsEnablePrescriptionPwd(int isEnablePrescriptionPwd) {
        this.isEnablePrescriptionPwd = isEnablePrescriptionPwd;
    }

    public int getIsEnableFingerPrint() {
        return isEnableFingerPrint;
    }

    public void setIsEnableFingerPrint(int isEnableFingerPrint) {
        this.isEnableFingerPrint = isEnableFingerPrint;
    }

    public int getIsPrescriptionPwdNoChanged() {
        return isPrescriptionPwdNoChanged;
    }

    public void setIsPrescriptionPwdNoChanged(int isPrescriptionPwdNoChanged) {
        this.isPrescriptionPwdNoChanged = isPrescriptionPwdNoChanged;
    }
}
