/*
 * Holds one team consultation slot: its team link, time window, date, planned and actual counts,
 * plus a title, price and memo. Every field is a String with a plain getter and setter, so times,
 * dates, counts and price stay as text and nothing here parses, orders or checks them.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TeamConsultationTime implements Serializable {

    /**
     * consultation_doctor_team_set_id : 团队设置ID
     * consultation_doctor_team_id : 团队ID
     * start_time : 开始时间
     * end_time : 结束时间
     * consultation_date : 会诊日期
     * daily_total : 预计次数
     * create_date : 预约日期
     * real_count : 实际接受次数
     */

    private String consultation_doctor_team_set_id;
    private String consultation_doctor_team_id;
    /**
     * start_time and end_time are separate strings; nothing ensures the start comes before the
     * end.
     */
    private String start_time;
    private String end_time;
    private String consultation_date;
    /**
     * daily_total and real_count are text, so comparing them needs parsing first: as strings, "10"
     * sorts before "5", and real_count may exceed daily_total without any check.
     */
    private String daily_total;
    private String create_date;
    private String real_count;

    /**
     * These three fields sit outside the key list above; like the rest they start null and are
     * never derived from the other fields.
     */
    private String consultation_title;
    /**
     * Price is text, so no rounding or currency handling happens here.
     */
    private String consultation_price;
    private String consultation_memo;

    /**
     * Each accessor only stores or returns its field.
     */
    public String getConsultation_doctor_team_set_id() {
        return consultation_doctor_team_set_id;
    }

    public void setConsultation_doctor_team_set_id(String consultation_doctor_team_set_id) {
        this.consultation_doctor_team_set_id = consultation_doctor_team_set_id;
    }

    public String getConsultation_doctor_team_id() {
        return consultation_doctor_team_id;
    }

    public void setConsultation_doctor_team_id(String consultation_doctor_team_id) {
        this.consultation_doctor_team_id = consultation_doctor_team_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getConsultation_date() {
        return consultation_date;
    }

    public void setConsultation_date(String consultation_date) {
        this.consultation_date = consultation_date;
    }

    public String getDaily_total() {
        return daily_total;
    }

    public void setDaily_total(String daily_total) {
        this.daily_total = daily_total;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getReal_count() {
        return real_count;
    }

    public void setReal_count(String real_count) {
        this.real_count = real_count;
    }

    public String getConsultation_title() {
        return consultation_title;
    }

    public void setConsultation_title(String consultation_title) {
        this.consultation_title = consultation_title;
    }

    public String getConsultation_price() {
        return consultation_price;
    }

    public void setConsultation_price(String consultation_price) {
        this.consultation_price = consultation_price;
    }

    public String getConsultation_memo() {
        return consultation_memo;
    }

    public void setConsultation_memo(String consultation_memo) {
        this.consultation_memo = consultation_memo;
    }
}
