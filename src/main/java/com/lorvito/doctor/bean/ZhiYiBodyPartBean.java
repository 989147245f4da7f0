/*
 * Holder of a position id and name with getters only; unlike its neighbours it is not
 * Serializable.
 */
package com.lorvito.doctor.bean;

public class ZhiYiBodyPartBean {
    private String position_id;
    private String position_name;

    public String getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }
}
