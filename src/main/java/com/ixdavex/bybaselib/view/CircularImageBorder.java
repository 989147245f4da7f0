/*
 * Draws a white ring over the circular clipped image from CircularImage.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带白色边框的圆形图片
 */
public class CircularImageBorder extends CircularImage {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageBorder(Context context) {
        // Passes null attrs so the single setup path sets up the paint.
        this(context, null);
    }

    public CircularImageBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        // A stroke 2dp wide, converted to pixels with the display density.
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image and outside the clip, inset by half the stroke so that the whole
        // ring lies within the circle's radius.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getRadius() - border.getStrokeWidth() / 2, border);
    }
}
