/*
 * Holds the address string of one uploaded image as a Serializable bean with a single getter and
 * setter.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 上传后的图片
 */
public class PictureBean implements Serializable {

    private String url;// 图片地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
