/*
 * Draws a live wave from monitor samples. run() is meant for its own thread. While
 * StaticReceive.start is true, every 40 ms it moves all queued points out of
 * StaticReceive.DRAWDATA into a 500-slot buffer and posts a redraw. onDraw plots that buffer on
 * the UI thread. The buffer is guarded by this view's lock and the shared queue by its own lock.
 */
package com.calmelin.component.hdc.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.creative.base.BaseDate;
import com.jalneno.health.module.creative.StaticReceive;

import java.util.ArrayList;
import java.util.List;

/**
 * Live wave of a PC-300 session: run on its own thread, it takes the points the monitor delivers
 * into StaticReceive.DRAWDATA while the session lasts and redraws them as a scrolling line.
 */
public class DrawThreadPC300 extends View implements Runnable {

    private static final int MAX_VALUE = 256;
    private final int[] wave = new int[500];
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawThreadPC300(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
    }

    @Override
    public void run() {
        while (StaticReceive.start) {
            List<BaseDate.Wave> points;
            synchronized (StaticReceive.DRAWDATA) {
                // The points are copied and cleared under the DRAWDATA lock, so each one is taken
                // once. The lock is then released before the add loop runs.
                points = new ArrayList<BaseDate.Wave>(StaticReceive.DRAWDATA);
                StaticReceive.DRAWDATA.clear();
            }
            for (BaseDate.Wave point : points) {
                add(point.data);
            }
            postInvalidate();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void add(int value) {
        // When the buffer is full, the oldest sample is shifted out. Slots 1..499 move to 0..498
        // and the new value lands in 499, so the line scrolls left.
        if (count == wave.length) {
            System.arraycopy(wave, 1, wave, 0, count - 1);
            count--;
        }
        wave[count++] = value;
    }

    public void cleanWaveData() {
        synchronized (this) {
            count = 0;
        }
        synchronized (StaticReceive.DRAWDATA) {
            StaticReceive.DRAWDATA.clear();
        }
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // X spreads the 500 slots over the full width. Y maps 0..256 onto the height with 0 at the
        // bottom; for example, 128 on a 200-pixel view is drawn at y=100.
        float stepX = (float) getWidth() / wave.length;
        float scaleY = (float) getHeight() / MAX_VALUE;
        for (int i = 1; i < count; i++) {
            canvas.drawLine((i - 1) * stepX, getHeight() - wave[i - 1] * scaleY,
                    i * stepX, getHeight() - wave[i] * scaleY, paint);
        }
    }
}
