/*
 * Copies a DoctorInfoBean into the persisted UserDao session, storing the individual fields and
 * also the whole bean as JSON. It then sets three static AppConstants flags: ifLoginHuanxin,
 * isExitHuanxinToLogin and ifOverwriteJPushID. isLogin marks a fresh login: only then are the
 * login and operator fields written, and the flags are chosen by a different rule than on a
 * refresh.
 */
package com.lorvito.doctor.util;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;

public class UserDaoUtil {

    public static void setLocalData(DoctorInfoBean bean, boolean isLogin) {
        UserDao.setUserToken(bean.getToken());
        UserDao.setDoctorId(bean.getDoctorId());
        UserDao.setAccountId(bean.getAccountId());
        UserDao.setMainUserId(bean.getMainUserId());
        UserDao.setHuanXinId(bean.getUserId());
        UserDao.setHuanXinPassword(bean.getUserPwd());
        // The bean's status becomes the certification status that RightUtil.Authority switches on.
        UserDao.setCertification_status(bean.getStatus());
        UserDao.setDoctorName(bean.getDoctorName());
        UserDao.setDoctorSex(bean.getDoctorSex());
        UserDao.setDoctorAreaCode(bean.getAreaCode());
        UserDao.setDoctorPhoneNo(bean.getPhoneNo());
        UserDao.setDocHeadPic(bean.getHeadPic());
        UserDao.setDoctorBirthday(bean.getBirthday());
        UserDao.setDoctorTitle(bean.getTitleName());
        // This type is what RightUtil.isDoctor, isCTMDoctor and isHealthDoctor compare against.
        UserDao.setDoctor_type(bean.getDoctorType()); //1、3 执业医师，2 健康管理医生，4 执业中医
        UserDao.setSignature_pic(bean.getSignaturePic());
        UserDao.setHospitalList(bean.getDoctorHospitals());
        UserDao.setIxdavexID(bean.getMainUserId());
        UserDao.setDoctorSex(bean.getDoctorSex());
        UserDao.setInviteCode(bean.getInviteCode());
        UserDao.setYFZDoctorId(bean.getYfzDoctorId());
        UserDao.setDoctorInfoBean(GsonUtil.toJson(bean));
        UserDao.setAccountInviteCode(bean.getUserAccountInviteCode());
        UserDao.setIsTest(bean.getIsTest());
        // Stored as booleans: only the exact string "1" gives true, while "0", null or anything
        // else gives false.
        UserDao.setScientificDoctorFlag("1".equals(bean.getScientificDoctorFlag()));//是否科学减重医生 0否 1是
        UserDao.setWeightLossDoctorFlag("1".equals(bean.getWeightLossDoctorFlag()));//是否保心减重医生 0否 1是

        // Only a fresh login records the login id and operator identity; without isLogin the
        // earlier operator values stay as they were.
        if (isLogin) {
            UserDao.setUserLoginAreacode(bean.getAreaCode());
            UserDao.setUserLoginid(bean.getPhoneNo());
            UserDao.setOperatorAreaCode(bean.getAreaCode());
            UserDao.setOperatorPhoneNo(bean.getPhoneNo());
            UserDao.setOperatorName(bean.getDoctorName());
        }

        if (isLogin) {
            // On login, ifLoginHuanxin and ifOverwriteJPushID are always true.
            // isExitHuanxinToLogin is false when MultipleLandingFlag or IsTest is "1", and true
            // otherwise.
            if ("1".equals(bean.getMultipleLandingFlag()) || "1".equals(bean.getIsTest())) {
                //多端登录或测试账号
                AppConstants.ifLoginHuanxin = true;
                AppConstants.isExitHuanxinToLogin = false;
                AppConstants.ifOverwriteJPushID = true;
            } else {
                AppConstants.ifLoginHuanxin = true;
                AppConstants.isExitHuanxinToLogin = true;
                AppConstants.ifOverwriteJPushID = true;
            }
        } else {
            // Without a login, the first and third flags turn on only when SingleLogFlag is "1".
            // For example, SingleLogFlag "1" with IsTest "0" sets all three flags true, while
            // SingleLogFlag "0" sets all three false.
            if ("1".equals(bean.getSingleLogFlag())) {
                //单端登录：登录即时通讯，推送绑定到当前设备
                AppConstants.ifLoginHuanxin = true;
                AppConstants.ifOverwriteJPushID = true;
                if ("1".equals(bean.getIsTest())) {
                    //测试账号
                    AppConstants.isExitHuanxinToLogin = false;
                } else {
                    AppConstants.isExitHuanxinToLogin = true;
                }
            } else {
                //不登录即时通讯，不覆盖推送ID
                AppConstants.ifLoginHuanxin = false;
                AppConstants.isExitHuanxinToLogin = false;
                AppConstants.ifOverwriteJPushID = false;
            }
        }
    }
}
