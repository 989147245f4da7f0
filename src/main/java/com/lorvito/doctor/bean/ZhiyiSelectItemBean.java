/*
 * Pair of id and name fixed by the constructor; no setters exist, so neither changes afterward.
 */
package com.lorvito.doctor.bean;

public class ZhiyiSelectItemBean {
    private String id;
    private String name;

    public ZhiyiSelectItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
