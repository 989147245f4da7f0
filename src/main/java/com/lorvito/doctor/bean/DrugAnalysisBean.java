/*
 * Holds one drug record linked to a doctor: trade drug id and name, market price, unit, package
 * spec, spec and dosage, company_name_cn, company_name_en and company address, generic name, and
 * two amounts. Every value is a string stored and returned unchanged, with no checks, parsing or
 * defaults, so each stays null until set and the class does no arithmetic. Unlike Drug, it defines
 * no equality of its own.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * Without equals or hashCode, two records with the same trade_drug_id stay separate in sets and
 * are matched only by identity.
 */
public class DrugAnalysisBean implements Serializable{
    private String trade_drug_id;
    private String trade_drug_name;
    private String  doctor_id;
    private String  doctor_name;
    /**
     * The price is text; any total built from it needs parsing by the caller, and nothing here
     * guards against empty or non-numeric values.
     */
    private String  trade_market_price;
    private String  trade_unit;
    private String  trade_package_spec;
    private String  trade_spec;
    private String  trade_dosage;

    private String  company_name_cn;
    private String  company_name_en;
    private String  company_address;
    private String  generic_name;
    /**
     * amount and p_amount are two independent strings with no default, unlike Drug's ammount;
     * nothing here relates them to each other or to the price.
     */
    private String  amount;
    private String p_amount;

    public String getTrade_drug_id() {
        return trade_drug_id;
    }

    public void setTrade_drug_id(String trade_drug_id) {
        this.trade_drug_id = trade_drug_id;
    }

    public String getTrade_drug_name() {
        return trade_drug_name;
    }

    public void setTrade_drug_name(String trade_drug_name) {
        this.trade_drug_name = trade_drug_name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getTrade_market_price() {
        return trade_market_price;
    }

    public void setTrade_market_price(String trade_market_price) {
        this.trade_market_price = trade_market_price;
    }

    public String getTrade_unit() {
        return trade_unit;
    }

    public void setTrade_unit(String trade_unit) {
        this.trade_unit = trade_unit;
    }

    public String getTrade_package_spec() {
        return trade_package_spec;
    }

    public void setTrade_package_spec(String trade_package_spec) {
        this.trade_package_spec = trade_package_spec;
    }

    public String getTrade_spec() {
        return trade_spec;
    }

    public void setTrade_spec(String trade_spec) {
        this.trade_spec = trade_spec;
    }

    public String getTrade_dosage() {
        return trade_dosage;
    }

    public void setTrade_dosage(String trade_dosage) {
        this.trade_dosage = trade_dosage;
    }

    public String getCompany_name_cn() {
        return company_name_cn;
    }

    public void setCompany_name_cn(String company_name_cn) {
        this.company_name_cn = company_name_cn;
    }

    public String getCompany_name_en() {
        return company_name_en;
    }

    public void setCompany_name_en(String company_name_en) {
        this.company_name_en = company_name_en;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getP_amount() {
        return p_amount;
    }

    public void setP_amount(String p_amount) {
        this.p_amount = p_amount;
    }
}
