/*
 * Forms the leaf level of the province, city and region tree, holding only a string ID and a
 * string name with plain accessors.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 地区
 */
public class RegionModel implements Serializable {

    private String region_id;// 地区ID
    private String region_name;// 地区名称

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
