/*
 * Read-only record of an id, name, disease, effective_date and status, all strings.
 */
package com.lorvito.doctor.bean;

public class RePrescriptionList2 {
    private String id;
    private String name;
    private String disease;
    /**
     * effective_date is unparsed text, so any date comparison must parse it in the caller.
     */
    private String effective_date;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisease() {
        return disease;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public String getStatus() {
        return status;
    }
}
