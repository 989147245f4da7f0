/*
 * Describes one pharmacy as a Serializable bean of seven string fields, exposed through plain
 * getters and setters. Identity, name, address and phone sit beside distance and coordinates, and
 * no field is parsed, checked or converted here.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 药店
 */
public class DrugStore implements Serializable {

    private String drugstore_id;// 药店ID
    private String drugstore_name;// 药店名称
    private String address;// 地址
    private String telephone;// 电话
    /**
     * Distance is kept as text, so any sorting or arithmetic must parse it first and cope with
     * null or non-numeric values.
     */
    private String distance;// 距离
    /**
     * Latitude and longitude are strings too; a map or distance calculation has to convert them
     * and handle null before use.
     */
    private String latitude;// 纬度
    private String longitude;// 经度

    public String getDrugstore_id() {
        return drugstore_id;
    }

    public void setDrugstore_id(String drugstore_id) {
        this.drugstore_id = drugstore_id;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
