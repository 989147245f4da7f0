/*
 * Doctor entry inside a CooperateDepartment list: an id, a name, a head picture, a title, a
 * disease and a status, all as strings. Status is the only field with a setter, so it alone can be
 * changed once the object exists.
 */
package com.lorvito.doctor.bean;

public class CooperateDoctor {
    private String doctor_byyy_id;
    private String doctor_name;
    private String head_pic;
    private String title_name;
    private String disease;
    private String status;

    public String getDoctor_byyy_id() {
        return doctor_byyy_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getDisease() {
        return disease;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
