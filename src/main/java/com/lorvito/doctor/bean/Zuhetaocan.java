/*
 * Holds a package name and a list of Drug entries; the getter hands back the stored list reference
 * itself.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class Zuhetaocan {
    private String packageName;
    private List<Drug> mesCombinationDrugList;

    public String getPackageName() {
        return packageName;
    }

    public List<Drug> getMesCombinationDrugList() {
        return mesCombinationDrugList;
    }
}
