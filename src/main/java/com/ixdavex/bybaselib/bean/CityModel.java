/*
 * Forms the middle level of a place tree: a province lists its cities, and each city lists its
 * regions. All fields are plain strings or lists with direct getters and setters.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市
 */
public class CityModel implements Serializable {

    private String city_id;// 城市ID
    private String city_name;// 城市名称
    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * callers share one list; it stays null until set.
     */
    private List<RegionModel> regions;// 城市下的地区

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<RegionModel> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionModel> regions) {
        this.regions = regions;
    }
}
