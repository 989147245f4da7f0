/*
 * Describes one drug line as Strings with plain getters and setters: identifiers, names, dose,
 * measure, spec, price, amounts and instructions. It implements Serializable, which lets it be
 * written inside the List held by the serializable PrescriptionInfo. It declares no
 * serialVersionUID, so any field change alters the computed one. The accessors are listed
 * alphabetically rather than in field order, which has no effect on behaviour.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class PrescriptionDrug implements Serializable {

    /**
     * id, prescription_id, reference_id and trade_drug_id are separate String keys. Nothing here
     * checks that prescription_id matches the id of any parent record.
     */
    private String id;
    private String prescription_id;
    private String reference_id;
    private String version;
    private String trade_drug_id;
    private String trade_drug_name;
    private String generic_drug_name;
    private String company_name;
    /**
     * dose, measure and us_dosage are kept separately, and nothing combines them or checks them
     * against each other.
     */
    private String dose;
    private String measure;
    private String spec;
    /**
     * market_price, amount and trade_amount are text, so a total needs conversion first. For
     * example, "2.50" times "4" gives 10.00 only after both are turned into a numeric type such as
     * BigDecimal.
     */
    private String market_price;
    private String amount;
    private String instruction;
    private String trade_amount;
    private String us_dosage;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getGeneric_drug_name() {
        return generic_drug_name;
    }

    public void setGeneric_drug_name(String generic_drug_name) {
        this.generic_drug_name = generic_drug_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTrade_amount() {
        return trade_amount;
    }

    public void setTrade_amount(String trade_amount) {
        this.trade_amount = trade_amount;
    }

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

    public String getUs_dosage() {
        return us_dosage;
    }

    public void setUs_dosage(String us_dosage) {
        this.us_dosage = us_dosage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
