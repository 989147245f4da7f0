/*
 * Mutable record of an id, name, date and a list of VideoAppendPicsBean entries, each with a
 * getter and setter.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class VideoChatHistoryBean {
    private String id;
    private String name;
    private String date;
    private List<VideoAppendPicsBean> videos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<VideoAppendPicsBean> getVideos() {
        return videos;
    }

    /**
     * setVideos stores the given list reference itself, so later changes to that list show through
     * getVideos.
     */
    public void setVideos(List<VideoAppendPicsBean> videos) {
        this.videos = videos;
    }
}
