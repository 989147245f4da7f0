package com.ixdavex.bybaselib.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.bean.VideoInitBean;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class VideoConsultationDao {

    /**
     * Key prefix. Every key below appends the doctor id current at the moment of each access,
     * so a doctor who logs in later in the same process gets their own keys.
     */
    private static final String VideoCatchData = "yifuzhen_doctor_video_";

    /**
     * 同步视频会诊时间段
     * @param bean
     */
    public static void setVideoInitBean(VideoInitBean bean) {
        if (bean == null) {
            SharePreUtil.put(VideoCatchData+UserDao.getDoctorId()+"VideoInitBean", null);
        } else {
            SharePreUtil.put(VideoCatchData+UserDao.getDoctorId()+"VideoInitBean", GsonUtil.toJson(bean));
        }
    }

    // 获取视频会诊时间段
    public static VideoInitBean getVideoInitBean() {
        // Returns null when nothing or only blank text is stored under this doctor's prefix.
        String re = SharePreUtil.getString(VideoCatchData+UserDao.getDoctorId()+"VideoInitBean");
        if (StringUtils.isNotBlank(re))
            return GsonUtil.fromJson(re, VideoInitBean.class);
        else
            return null;
    }

    //设置视频选择的时间和对应的费用
    public static void setChooseTimelong(String timelong) {
        SharePreUtil.put(VideoCatchData+UserDao.getDoctorId()+"ChooseTimelong",timelong);
    }

    // 获取视频选择的时间和对应的费用
    public static String getChooseTimelong() {
       return SharePreUtil.getString(VideoCatchData+UserDao.getDoctorId()+"ChooseTimelong");
    }


    /**
     * 设置会诊设置的会诊费
     * @param fee
     */
    public static void setSettingFee(String fee) {
        SharePreUtil.put(VideoCatchData+UserDao.getDoctorId()+"SettingFee",fee);
    }

    // 获取会诊设置的会诊费
    public static String getSettingFee() {
        return SharePreUtil.getString(VideoCatchData+UserDao.getDoctorId()+"SettingFee");
    }


}
