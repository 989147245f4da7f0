/*
 * Holds the x and y shifts that HighLightGuideView.onDraw adds to a guide image's placed position;
 * unset fields stay 0, so a new Size shifts nothing.
 */
package com.lorvito.doctor.view.guideview;

/**
 * 指引图相对高亮区域的偏移（像素）
 */
public class Size {
    private int xOffset;
    private int yOffset;

    public int getxOffset() {
        return xOffset;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
