/*
 * Read-only result pairing an allergic record id with its creation date, both kept as plain
 * strings.
 */
package com.lorvito.doctor.bean;

public class AddAllergicResult {
    private String allergicId;
    private String createDate;

    public String getAllergicId() {
        return allergicId;
    }

    public String getCreateDate() {
        return createDate;
    }
}
