/*
 * Holds one bill entry as five strings: creation date, income type, income value, memo and score
 * id. None is parsed, so income_value stays text and any arithmetic on it needs an explicit
 * conversion by the caller.
 */
package com.lorvito.doctor.bean;

/**
 * Not Serializable, unlike TransferBean or VideoRecordBean, so it cannot be passed where
 * java.io.Serializable is required.
 */
public class UserBillBean {

    private String create_date;
    private String income_type;
    private String income_value;
    private String memo;
    private String score_id;


    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getIncome_type() {
        return income_type;
    }

    public void setIncome_type(String income_type) {
        this.income_type = income_type;
    }

    public String getIncome_value() {
        return income_value;
    }

    public void setIncome_value(String income_value) {
        this.income_value = income_value;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getScore_id() {
        return score_id;
    }

    public void setScore_id(String score_id) {
        this.score_id = score_id;
    }
}
