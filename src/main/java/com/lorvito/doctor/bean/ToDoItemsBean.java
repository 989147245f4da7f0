/*
 * Read-only record of one item: id, title, content, link url, a param string and a publicDate, all
 * strings.
 */
package com.lorvito.doctor.bean;

public class ToDoItemsBean {
    private String itemId;
    private String title;
    private String content;
    private String linkUrl;
    /**
     * param is opaque text, and this class neither parses nor validates it.
     */
    private String param;
    private String publicDate;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getParam() {
        return param;
    }

    public String getPublicDate() {
        return publicDate;
    }
}
