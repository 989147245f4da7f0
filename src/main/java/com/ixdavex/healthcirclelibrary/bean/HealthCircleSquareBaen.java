/*
 * Groups the four lists behind the health circle square screen: advertisements, popular circles,
 * recommended posts and popular posts. Recommended posts carry only an id and a title, while
 * popular posts are full TieziBean items, the type TieziAdapter renders. The two entry types are
 * non-static inner classes, so each instance is tied to an enclosing HealthCircleSquareBaen, and
 * code that creates one directly needs an outer instance.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类/接口说明	健康圈广场 广告 圈子列表，推荐贴子列表，热门贴子列表
 */
public class HealthCircleSquareBaen implements Serializable {

    /**
     * Each setter stores the list it is given as is and makes no copy, and a list that was never
     * set stays null, so readers must check for null before iterating.
     */
    private List<AdvertisementBean> advertisementList;

    private List<QuanZiBean> popularHealthCircleList;

    private List<RecommendPostBean> recommendPostList;

    /**
     * Stored as TieziBean items so that this list can go straight into a TieziAdapter.
     */
    private List<TieziBean> popularPostList;

    public List<AdvertisementBean> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<AdvertisementBean> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public List<QuanZiBean> getPopularHealthCircleList() {
        return popularHealthCircleList;
    }

    public void setPopularHealthCircleList(List<QuanZiBean> popularHealthCircleList) {
        this.popularHealthCircleList = popularHealthCircleList;
    }

    public List<RecommendPostBean> getRecommendPostList() {
        return recommendPostList;
    }

    public void setRecommendPostList(List<RecommendPostBean> recommendPostList) {
        this.recommendPostList = recommendPostList;
    }

    public List<TieziBean> getPopularPostList() {
        return popularPostList;
    }

    public void setPopularPostList(List<TieziBean> popularPostList) {
        this.popularPostList = popularPostList;
    }

    /**
     * A light entry holding just an id and a title.
     */
    public class RecommendPostBean {
        private String postId;
        private String postTitile;

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getPostTitile() {
            return postTitile;
        }

        public void setPostTitile(String postTitile) {
            this.postTitile = postTitile;
        }
    }

    /**
     * One advertisement entry: the picture to show, a link address for it and a type kept as a
     * plain string that this class never reads.
     */
    public class AdvertisementBean {
        private String adverId;
        private String adverType;
        private String title;
        private String picUrl;
        private String picLinkUrl;

        public String getAdverId() {
            return adverId;
        }

        public void setAdverId(String adverId) {
            this.adverId = adverId;
        }

        public String getAdverType() {
            return adverType;
        }

        public void setAdverType(String adverType) {
            this.adverType = adverType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicLinkUrl() {
            return picLinkUrl;
        }

        public void setPicLinkUrl(String picLinkUrl) {
            this.picLinkUrl = picLinkUrl;
        }
    }

}
