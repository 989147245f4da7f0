/*
 * Pair of a title and content that is fixed by the constructor. No setters exist, so neither value
 * can change afterward through this class.
 */
package com.lorvito.doctor.bean;

public class DrugInstructionBean {
    private String title;
    private String content;

    public DrugInstructionBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
