/*
 * Serializable, read-only record of a department id, name and an is_collaborate value.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TransferDept implements Serializable {
    private String dept_id;
    private String dept_name;
    /**
     * is_collaborate is a string, so callers compare its text.
     */
    private String is_collaborate;

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getIs_collaborate() {
        return is_collaborate;
    }
}
