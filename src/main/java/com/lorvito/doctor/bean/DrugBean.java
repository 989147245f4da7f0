/*
 * Holds one drug record as ten text fields behind plain getter and setter pairs. No accessor
 * checks, converts or derives anything, so each getter returns exactly what its setter last
 * stored, or null if it was never set. Because the class is Serializable, a whole instance can be
 * written and read back with Java object serialization.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class DrugBean implements Serializable{
    private String company;//归属机构
    /**
     * Kept as a String rather than a number, so callers must parse it and decide how to handle
     * null or non-numeric text.
     */
    private String drug_buyNum;//购买次数
    private String drug_id;// 药品ID
    private String drug_num;// 药品编号
    private String generic_name;// 药品通用名
    /**
     * Also a String with no currency or decimal format enforced, so "12.50" and "12.5" are stored
     * as different values.
     */
    private String market_price;// 市场价
    private String spec;// 规格
    private String trade_name;// 药品商品名
    private String unit;//单位
    private String us_dosage;//剂型

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDrug_buyNum() {
        return drug_buyNum;
    }

    public void setDrug_buyNum(String drug_buyNum) {
        this.drug_buyNum = drug_buyNum;
    }

    public String getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(String drug_id) {
        this.drug_id = drug_id;
    }

    public String getDrug_num() {
        return drug_num;
    }

    public void setDrug_num(String drug_num) {
        this.drug_num = drug_num;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUs_dosage() {
        return us_dosage;
    }

    public void setUs_dosage(String us_dosage) {
        this.us_dosage = us_dosage;
    }
}
