/*
 * Read-only picture advert with an image URL, the URL that the picture links to, and a title.
 * BannerBean extends it unchanged.
 */
package com.lorvito.doctor.bean;

public class AdvertisementsBean {
    private String picUrl;
    private String picLinkUrl;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicLinkUrl() {
        return picLinkUrl;
    }

    public String getTitle() {
        return title;
    }
}
