/*
 * Write-only holder of seven string fields: each has a setter and none has a getter, so its values
 * can be read back only by reflection, such as when the object is serialized field by field.
 */
package com.lorvito.doctor.bean;

public class MessageModel {
    private String from;
    private String fromRole;
    private String to;
    private String toRole;
    private String type;
    private String content;
    /**
     * duration, like every other field here, is a String, so a numeric length must be converted to
     * text before setDuration.
     */
    private String duration;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromRole(String fromRole) {
        this.fromRole = fromRole;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToRole(String toRole) {
        this.toRole = toRole;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
