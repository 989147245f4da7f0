/*
 * Event whose five values, a refresh flag plus an id, url, param and title, are all set together
 * by its single constructor and exposed through getters. With no setters, a receiver reads exactly
 * the values the poster passed.
 */
package com.lorvito.doctor.eventbus;

public class RefreshJPushEvent {
    private boolean ifFresh;
    private String id;
    private String url;
    private String param;
    private String title;

    public RefreshJPushEvent(boolean ifFresh, String id, String url, String param, String title) {
        this.ifFresh = ifFresh;
        this.id = id;
        this.url = url;
        this.param = param;
        this.title = title;
    }

    public boolean isIfFresh() {
        return ifFresh;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }
}
