/*
 * Forms the top level of a place tree: a province holds its cities, and each city holds its
 * regions. Fields are a string ID, a string name and a list, each with a plain getter and setter.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省份
 */
public class ProvinceModel implements Serializable {

    private String province_id;// 省份ID
    private String province_name;// 省份名称
    /**
     * The setter keeps the given list reference, so callers that change it change this province's
     * cities; it is null until set.
     */
    private List<CityModel> citys;// 省份下的城市

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public List<CityModel> getCitys() {
        return citys;
    }

    public void setCitys(List<CityModel> citys) {
        this.citys = citys;
    }
}
