/*
 * Holds one count as a String, so callers must parse it; unset reads null.
 */
package com.lorvito.doctor.bean;

public class NewApplyCount {
    String newApplyCount;

    public String getNewApplyCount() {
        return newApplyCount;
    }

    public void setNewApplyCount(String newApplyCount) {
        this.newApplyCount = newApplyCount;
    }
}
