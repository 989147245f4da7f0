/*
 * Holds one selectable label as a name, an id and a checked flag, with plain accessors.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TeamLabel implements Serializable {

    /**
     * label_name : 感染科
     * system_lable_id : 8
     * isChecked : true
     */

    private String label_name;
    private String system_lable_id;
    /**
     * Starts false for each new label, but it is a Boolean object: setIsChecked(null) stores null,
     * and unboxing getIsChecked() to boolean then throws NullPointerException.
     */
    private Boolean isChecked = false;

    public String getSystem_lable_id() {
        return system_lable_id;
    }

    public void setSystem_lable_id(String system_lable_id) {
        this.system_lable_id = system_lable_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
