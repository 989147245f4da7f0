/*
 * Serializable goods item carrying an id, a name, a title, two prices, a thumbnail, and the
 * professor, tuijianshu and sendMessage text fields. Only goodsId, goodsName, thumbNail and
 * sendMessage have setters; every other field is read-only through this class.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ChatGoodsBean implements Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsTitle;
    /**
     * Both prices are stored as text exactly as received, so callers must parse them before doing
     * arithmetic and must handle null or non-numeric values.
     */
    private String goodsPrice;
    private String marketPrice;
    private String thumbNail;
    private String professor;
    private String tuijianshu;
    /**
     * One of the four writable fields; a value stored with setSendMessage is returned unchanged by
     * getSendMessage.
     */
    private String sendMessage;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getProfessor() {
        return professor;
    }

    public String getTuijianshu() {
        return tuijianshu;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }
}
