// Stand-in for the pickerview library: a vertical wheel of items; dragging or tapping a row picks it.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private final int slop;
    private float downY, offset;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        itemHeight = textPaint.getTextSize() * 2.2f;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        return Math.max(0, Math.min(currentItem, count - 1));
    }

    /** The text of the item at the centre of the wheel. */
    public String getCurrentValue() {
        return adapter == null || adapter.getItemsCount() == 0 ? "" : String.valueOf(adapter.getItem(getCurrentItem()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
        if (adapter == null) return;
        int current = getCurrentItem();
        int span = VISIBLE_ITEMS / 2 + 1;
        for (int i = current - span; i <= current + span; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) continue;
            float top = centerTop + (i - current) * itemHeight + offset;
            boolean centre = Math.abs(top - centerTop) < itemHeight / 2;
            textPaint.setColor(centre ? Color.parseColor("#323232") : Color.parseColor("#a8a8a8"));
            float baseline = top + itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > slop) dragging = true;
                if (dragging) {
                    offset = event.getY() - downY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag moves the wheel by the whole number of rows nearest its length and stops
                // there; the library's wheel also keeps turning after a fling before it settles.
                int steps = dragging ? -Math.round(offset / itemHeight)
                        : (int) Math.floor((event.getY() - (getHeight() - itemHeight) / 2) / itemHeight);
                offset = 0;
                select(getCurrentItem() + steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return false;
    }

    private void select(int index) {
        int previous = getCurrentItem();
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
        // The listener hears only of a changed index here; the library calls it each time the
        // wheel settles, even when it settles back on the same item.
        if (currentItem != previous && onItemSelectedListener != null) onItemSelectedListener.onItemSelected(currentItem);
    }
}
