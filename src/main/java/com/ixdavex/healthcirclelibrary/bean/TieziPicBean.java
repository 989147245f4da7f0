/*
 * A single picture URL. It is Serializable so that it can be carried inside a serialized
 * TieziBean.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.io.Serializable;

/**
 * 类/接口说明	贴子图片
 */
public class TieziPicBean implements Serializable {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
