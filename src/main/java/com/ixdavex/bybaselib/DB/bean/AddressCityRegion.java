/*
 * Carries a status string together with lists of City and Region objects, all null until set. The
 * accessors return and store the list references themselves, without copying.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.util.List;

/**
 * 城市和地区Bean类
 */
public class AddressCityRegion {
    private String bystatus;
    private List<City> cities;
    private List<Region> regions;
    public AddressCityRegion() {}

    public String getBystatus() {
        return bystatus;
    }

    public void setBystatus(String bystatus) {
        this.bystatus = bystatus;
    }

    /**
     * The accessors are named in the singular, so bean-style property names are city and region
     * rather than the field names.
     */
    public List<City> getCity() {
        return cities;
    }

    public void setCity(List<City> cities) {
        this.cities = cities;
    }

    public List<Region> getRegion() {
        return regions;
    }

    public void setRegion(List<Region> regions) {
        this.regions = regions;
    }
}
