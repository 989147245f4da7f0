/*
 * Holds content text and an int type, both set only in the constructor because no setters exist.
 */
package com.lorvito.doctor.bean;

public class QunFaContentBean {
    private String content;
    private int type;

    public QunFaContentBean(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
