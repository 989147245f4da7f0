/*
 * Serializable, read-only record of an article entry: id, title, description, thumbnail, link and
 * three counters.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class PatientChannelBean implements Serializable {
    private String articleId;
    private String title;
    private String describe;
    private String thumbnail;
    private String link;
    /**
     * The three count fields are strings, not numbers, so a caller that increments or sorts by
     * them must parse them first, and null means the count was never supplied.
     */
    private String yifuzhenReadCount;
    private String yifuzhenLikeCount;
    private String yifuzhenFavoriteCount;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }

    public String getYifuzhenReadCount() {
        return yifuzhenReadCount;
    }

    public String getYifuzhenLikeCount() {
        return yifuzhenLikeCount;
    }

    public String getYifuzhenFavoriteCount() {
        return yifuzhenFavoriteCount;
    }
}
