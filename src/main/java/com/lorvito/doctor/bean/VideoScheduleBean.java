/*
 * Read-only record of two lists, amList and pmList, of nested VideoScheduleList entries; each
 * entry holds a schedule id, appointment date, slot begin and end dates, a fee and a payment
 * status, all strings.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class VideoScheduleBean {
    private List<VideoScheduleList> amList;
    private List<VideoScheduleList> pmList;

    public List<VideoScheduleList> getAmList() {
        return amList;
    }

    public List<VideoScheduleList> getPmList() {
        return pmList;
    }

    public static class VideoScheduleList {
        private String scheduleId;
        private String appointDate;
        /**
         * Slot bounds are strings, so comparing or sorting slots needs the caller to parse both.
         */
        private String slotBeginDate;
        private String slotEndDate;
        /**
         * diagnoseFee is text, so amounts must be parsed before arithmetic.
         */
        private String diagnoseFee;
        private String payStatus;

        public String getScheduleId() {
            return scheduleId;
        }

        public String getAppointDate() {
            return appointDate;
        }

        public String getSlotBeginDate() {
            return slotBeginDate;
        }

        public String getSlotEndDate() {
            return slotEndDate;
        }

        public String getDiagnoseFee() {
            return diagnoseFee;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }
}
