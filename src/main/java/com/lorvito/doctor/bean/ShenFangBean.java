/*
 * Describes one drug-pairing result: a generic drug's id and name, a referenced generic drug's id
 * and name, interaction text and an incompatibility value. Field names start with capitals and
 * each accessor repeats them, e.g. Generic_Id pairs with getGeneric_Id.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ShenFangBean implements Serializable{
    private String Generic_Id;
    private String Generic_Name;
    /**
     * Incompaty is typed Object, so its runtime class is whatever was assigned; check it with
     * instanceof before casting.
     */
    private Object Incompaty;
    private String Interaction;
    private String Refer_Generic_Id;
    private String Refer_Generic_Name;

    public String getGeneric_Id() {
        return Generic_Id;
    }

    public void setGeneric_Id(String Generic_Id) {
        this.Generic_Id = Generic_Id;
    }

    public String getGeneric_Name() {
        return Generic_Name;
    }

    public void setGeneric_Name(String Generic_Name) {
        this.Generic_Name = Generic_Name;
    }

    public Object getIncompaty() {
        return Incompaty;
    }

    public void setIncompaty(Object Incompaty) {
        this.Incompaty = Incompaty;
    }

    public String getInteraction() {
        return Interaction;
    }

    public void setInteraction(String Interaction) {
        this.Interaction = Interaction;
    }

    /**
     * The Refer_ fields name the second drug of the pair and are set independently of the first
     * drug's fields.
     */
    public String getRefer_Generic_Id() {
        return Refer_Generic_Id;
    }

    public void setRefer_Generic_Id(String Refer_Generic_Id) {
        this.Refer_Generic_Id = Refer_Generic_Id;
    }

    public String getRefer_Generic_Name() {
        return Refer_Generic_Name;
    }

    public void setRefer_Generic_Name(String Refer_Generic_Name) {
        this.Refer_Generic_Name = Refer_Generic_Name;
    }
}
