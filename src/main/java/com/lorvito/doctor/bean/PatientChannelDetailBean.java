/*
 * Read-only record of an id, title, desc, link, thumb, two state strings and two counts. It
 * repeats the like and favorite counts of PatientChannelBean but names its other fields
 * differently and is not Serializable.
 */
package com.lorvito.doctor.bean;

public class PatientChannelDetailBean {
    private String id;
    private String title;
    private String desc;
    private String link;
    private String thumb;
    /**
     * collectType and upType are string flags whose values this class does not interpret.
     */
    private String collectType;
    private String upType;
    private String yifuzhenLikeCount;
    private String yifuzhenFavoriteCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCollectType() {
        return collectType;
    }

    public String getUpType() {
        return upType;
    }

    public String getYifuzhenLikeCount() {
        return yifuzhenLikeCount;
    }

    public String getYifuzhenFavoriteCount() {
        return yifuzhenFavoriteCount;
    }
}
