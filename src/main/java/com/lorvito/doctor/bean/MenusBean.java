/*
 * Read-only record of one menu entry: name, url, path and an isLeaf value.
 */
package com.lorvito.doctor.bean;

public class MenusBean {
    private String menuName;
    private String menuUrl;
    private String menuPath;
    /**
     * isLeaf is a String rather than a boolean, so callers compare its text, and null means it was
     * never set.
     */
    private String isLeaf;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public String getIsLeaf() {
        return isLeaf;
    }
}
