/*
 * Serializable read-only pair of a title id and a title name, with no setters and no constructor.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class DoctorTitleBean implements Serializable {
    private String title_id;
    private String title_name;

    public String getTitle_id() {
        return title_id;
    }

    public String getTitle_name() {
        return title_name;
    }
}
