/*
 * Remembers a selection as a page number plus an index within that page.
 */
package com.lorvito.doctor.bean;

public class SelectCombination {
    /**
     * 选中第几页
     */
    int selectedPage;
    /**
     * 选中第几个
     */
    int selectedIndex;

    public SelectCombination(int selectedPage, int selectedIndex) {
        this.selectedPage = selectedPage;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Sets both values in one call, as the constructor does, so one instance can be reused as the
     * selection moves; negative or out-of-range numbers are kept unchecked.
     */
    public void setSelectCombination(int selectedPage, int selectedIndex) {
        this.selectedPage = selectedPage;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
