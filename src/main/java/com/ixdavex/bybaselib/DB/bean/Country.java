/*
 * Serializable holder of one country: its phone area code, the initial letter of its name and its
 * Chinese name, all plain strings set and returned unchanged.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.io.Serializable;

/**
 * 国家和手机区号
 */
public class Country implements Serializable {

    /**
     * Kept as a string, so the code is stored exactly as set, leading zeros included.
     */
    private String area_code;// 手机区号
    private String initial;// 首字母
    private String name_cn;// 中文名称

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }
}
