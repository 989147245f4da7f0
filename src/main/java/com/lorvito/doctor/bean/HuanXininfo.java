/*
 * Extends MessageInfo with one extra string, group_id, exposed only through a getter.
 */
package com.lorvito.doctor.bean;

public class HuanXininfo extends MessageInfo {
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }
}
