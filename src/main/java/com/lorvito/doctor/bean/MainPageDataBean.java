/*
 * Gathers the home page's data into one object: five lists, two of which share the MenusBean
 * element type, plus two int counts. Each accessor stores or returns its value as given. Lists are
 * kept by reference and stay null until set. This class is not Serializable.
 */
package com.lorvito.doctor.bean;

import java.util.List;

/**
 * 首页所有结构数据
 */

public class MainPageDataBean {
    /**
     * 动态主图数据
     */
    private List<BannerBean> mesDynamicPictures;
    /**
     * 待译员工作提醒数据
     */
    private List<ToDoItemsBean> mesToDoItems;
    /**
     * 广告位数据
     */
    private List<AdvertisementsBean> mesAdvertisements;
    /**
     * 功能菜单数据
     */
    private List<MenusBean> funcMenus;
    /**
     * 工具菜单数据
     */
    private List<MenusBean> toolMenus;

    /**
     * 粉丝个数
     */
    private int funsCount;

    /**
     * 患者个数
     */
    private int patCount;

    public List<BannerBean> getMesDynamicPictures() {
        return mesDynamicPictures;
    }

    public void setMesDynamicPictures(List<BannerBean> mesDynamicPictures) {
        this.mesDynamicPictures = mesDynamicPictures;
    }

    public List<ToDoItemsBean> getMesToDoItems() {
        return mesToDoItems;
    }

    public void setMesToDoItems(List<ToDoItemsBean> mesToDoItems) {
        this.mesToDoItems = mesToDoItems;
    }

    public List<AdvertisementsBean> getMesAdvertisements() {
        return mesAdvertisements;
    }

    public void setMesAdvertisements(List<AdvertisementsBean> mesAdvertisements) {
        this.mesAdvertisements = mesAdvertisements;
    }

    public List<MenusBean> getFuncMenus() {
        return funcMenus;
    }

    public void setFuncMenus(List<MenusBean> funcMenus) {
        this.funcMenus = funcMenus;
    }

    /**
     * Tool menus use the same MenusBean element type as funcMenus, so the two lists differ only in
     * which setter filled them.
     */
    public List<MenusBean> getToolMenus() {
        return toolMenus;
    }

    public void setToolMenus(List<MenusBean> toolMenus) {
        this.toolMenus = toolMenus;
    }

    /**
     * Both counts are ints that read 0 until set, so a page with no data looks the same as one
     * with zero fans or patients.
     */
    public int getFunsCount() {
        return funsCount;
    }

    public void setFunsCount(int funsCount) {
        this.funsCount = funsCount;
    }

    public int getPatCount() {
        return patCount;
    }

    public void setPatCount(int patCount) {
        this.patCount = patCount;
    }
}
