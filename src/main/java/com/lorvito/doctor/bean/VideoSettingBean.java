/*
 * Holds video visit settings: a video time, a fee, a rest interval and a list of SettingDetails,
 * each giving a detail id, a day of the week and a begin and end time. All values are strings
 * stored and returned unchanged. VideoSetCalanderBean groups SettingDetails entries under a week
 * label.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class VideoSettingBean implements Serializable {

    private String videoTime;//随访视频就诊
    private String diagnoseFee;//服务费用
    private String restInterval;//就诊间隔设置
    private List<SettingDetails> settingDetails;//详细设置

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getRestInterval() {
        return restInterval;
    }

    public void setRestInterval(String restInterval) {
        this.restInterval = restInterval;
    }

    public List<SettingDetails> getSettingDetails() {
        return settingDetails;
    }

    public void setSettingDetails(List<SettingDetails> settingDetails) {
        this.settingDetails = settingDetails;
    }

    /**
     * Non-static inner class, so a SettingDetails can be created only through a VideoSettingBean
     * instance and keeps a reference to it. Serializing a detail therefore writes out its outer
     * bean too, including the full settingDetails list.
     */
    public class SettingDetails implements Serializable {
        //详细设置ID
        private String detailId;
        //星期几
        private String dayOfWeek;
        //开始时间
        private String slotBeginDate;
        //结束时间
        private String slotEndDate;

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getSlotBeginDate() {
            return slotBeginDate;
        }

        public void setSlotBeginDate(String slotBeginDate) {
            this.slotBeginDate = slotBeginDate;
        }

        public String getSlotEndDate() {
            return slotEndDate;
        }

        public void setSlotEndDate(String slotEndDate) {
            this.slotEndDate = slotEndDate;
        }
    }
}
