/*
 * Read-only picture banner with an image URL, a link URL and a title; it has the same shape as
 * AdvertisementsBean but uses snake_case field names and does not inherit from it.
 */
package com.lorvito.doctor.bean;

public class ConsultationBannerBean {
    private String pic_url;
    private String pic_link_url;
    private String title;

    public String getPic_url() {
        return pic_url;
    }

    public String getPic_link_url() {
        return pic_link_url;
    }

    public String getTitle() {
        return title;
    }
}
