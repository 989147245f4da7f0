/*
 * Read-only location record combining a hospital id and name, a department id and name, a
 * drugstore id and name, and an is_special flag, all as strings.
 */
package com.lorvito.doctor.bean;

public class ChufangHospital {
    private String hosp_id;
    private String hosp_name;
    private String dept_id;
    private String dept_name;
    private String drugstore_id;
    private String drugstore_name;
    /**
     * The flag is kept as a String rather than a boolean, so its values are never checked or
     * normalized here; compare them as text.
     */
    private String is_special;

    public String getHosp_id() {
        return hosp_id;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDrugstore_id() {
        return drugstore_id;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public String getIs_special() {
        return is_special;
    }
}
