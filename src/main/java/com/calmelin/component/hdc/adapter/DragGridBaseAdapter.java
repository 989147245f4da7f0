/*
 * Contract for drag-sorting grid adapters: reorder items and hide one position.
 */
package com.calmelin.component.hdc.adapter;

public interface DragGridBaseAdapter {

    /**
     * 重新排序
     */
    public void reorderItems(int oldPosition, int newPosition);

    /**
     * 隐藏指定位置的Item
     */
    public void setHideItem(int hidePosition);
}
