/*
 * Carries the descriptive fields of one drug in a treatment as plain strings: identifiers, maker,
 * picture, names, approval number, dosage text, warnings and an amount. Every field except the
 * amount starts as null. Each field is read and written only through its matching getter and
 * setter, with no checks or conversion. The class does not implement Serializable.
 */
package com.lorvito.doctor.bean;

public class ZhiYiTreatmentDrugBean {

    /**
     * Two identifiers, yfz_id and drug_id, are kept side by side. Nothing in this class links or
     * checks them, so each must be set on its own.
     */
    private String yfz_id;
    private String manufacture;
    private String picture;
    private String drug_name;
    private String drug_id;
    private String approval_number;
    private String taboo;
    private String drug_interactions;
    private String main_ingredients;
    private String spec;
    private String trade_name;
    private String indication;
    private String adverse_reactions;
    private String usage;
    /**
     * quantity and ammount are separate fields, and the class never derives one from the other.
     */
    private String quantity;
    private String type;
    private String functional_indications;
    private String attentions;
    /**
     * This is the only field with a default. An instance made by the no-argument constructor
     * reports "1" until setAmmount is called, so a freshly built entry reads as one unit rather
     * than null. Being a String, it accepts any text, including values that do not parse as
     * numbers, so callers that do arithmetic on it must parse it themselves.
     */
    private String ammount = "1";

    public String getAmmount() {
        return ammount;
    }

    /**
     * Passing null here replaces the "1" default, after which getAmmount returns null.
     */
    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public String getYfz_id() {
        return yfz_id;
    }

    public void setYfz_id(String yfz_id) {
        this.yfz_id = yfz_id;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(String drug_id) {
        this.drug_id = drug_id;
    }

    public String getApproval_number() {
        return approval_number;
    }

    public void setApproval_number(String approval_number) {
        this.approval_number = approval_number;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getDrug_interactions() {
        return drug_interactions;
    }

    public void setDrug_interactions(String drug_interactions) {
        this.drug_interactions = drug_interactions;
    }

    public String getMain_ingredients() {
        return main_ingredients;
    }

    public void setMain_ingredients(String main_ingredients) {
        this.main_ingredients = main_ingredients;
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

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getAdverse_reactions() {
        return adverse_reactions;
    }

    public void setAdverse_reactions(String adverse_reactions) {
        this.adverse_reactions = adverse_reactions;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFunctional_indications() {
        return functional_indications;
    }

    public void setFunctional_indications(String functional_indications) {
        this.functional_indications = functional_indications;
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }
}
