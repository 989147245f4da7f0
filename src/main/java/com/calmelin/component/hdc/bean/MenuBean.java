/*
 * Describes one menu entry by id, title, an int image resource id, an image URL, a time string and
 * a velue string, and orders entries by menuId when they are sorted. Each constructor fills a
 * different subset of fields, and any field it skips keeps its default: null, or 0 for imgResId.
 */
package com.calmelin.component.hdc.bean;

public class MenuBean implements Comparable<MenuBean>{

    private Integer menuId;
    private String title;
    private int imgResId;
    private String imgUrl;
    private String menuTime ;
    private String velue;

    public String getMenuTime() {
        return menuTime;
    }

    public void setMenuTime(String menuTime) {
        this.menuTime = menuTime;
    }

    public String getVelue() {
        return velue;
    }

    public void setVelue(String velue) {
        this.velue = velue;
    }

    /**
     * Leaves menuId null, so this bean cannot take part in sorting until setMenuId is called.
     */
    public MenuBean() {

    }

    public MenuBean(Integer menuId, String title, int imgResId, String imgUrl) {
        this.menuId = menuId;
        this.title = title;
        this.imgResId = imgResId;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets menuTime and velue but not imgUrl, the reverse of the four-argument constructor.
     */
    public MenuBean(Integer menuId , String title, int imgResId, String menuTime,String velue) {
        this.menuId = menuId;
        this.title = title;
        this.imgResId = imgResId;
        this.menuTime = menuTime;
        this.velue = velue;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Only menuId, title, imgResId and imgUrl appear in the text; menuTime and velue are left out.
     */
    @Override
    public String toString() {
        return "MenuBean{" +
                "menuId=" + menuId +
                ", title='" + title + '\'' +
                ", imgResId=" + imgResId +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

    /**
     * Delegates to Integer.compareTo. Ids 3 and 7 give a negative result, so 3 sorts first. Equal
     * ids give 0, and a TreeSet would keep only one of the two beans. A null menuId on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(MenuBean o) {
        //按menuId 从小到大排序
        return this.getMenuId().compareTo(o.getMenuId());
    }
}
