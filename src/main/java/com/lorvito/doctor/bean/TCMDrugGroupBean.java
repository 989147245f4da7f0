/*
 * Serializable, read-only record of a named group with an id, a disease type id and name, scope,
 * description and a list of Drug entries.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class TCMDrugGroupBean implements Serializable {
    private String id;
    private String name;
    private String tmp_disease_type_id;
    private String tmp_disease_type;
    private String scope;
    private String describe;
    /**
     * For an instance to serialize, the list and each Drug in it must be serializable as well; the
     * list is null when never set.
     */
    private List<Drug> drugs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTmp_disease_type_id() {
        return tmp_disease_type_id;
    }

    public String getTmp_disease_type() {
        return tmp_disease_type;
    }

    public String getScope() {
        return scope;
    }

    public String getDescribe() {
        return describe;
    }

    public List<Drug> getDrugs() {
        return drugs;
    }
}
