/*
 * Lets a grid's tiles be reordered by dragging. The constructor wires a long press to startDrag,
 * which snapshots the tile into a bitmap and asks the adapter to hide that slot. Each later move
 * over another tile calls reorderItems and moves the hidden slot along, while dispatchDraw paints
 * the snapshot under the finger. dispatchTouchEvent records the finger position before any handler
 * runs, so startDrag can work out where in the tile it was grabbed.
 */
package com.calmelin.component.hdc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calmelin.component.hdc.adapter.DragGridBaseAdapter;

/**
 * A GridView whose tiles are reordered by dragging: a long press lifts a tile, moving over another
 * tile moves it there (DragGridBaseAdapter.reorderItems), releasing drops it.
 */
public class DragGridView extends GridView {

    private DragGridBaseAdapter dragAdapter;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragImage;
    private float touchX, touchY, offsetX, offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not a DragGridBaseAdapter leaves dragAdapter null. startDrag then
        // returns false, so a long press starts no drag.
        dragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    private boolean startDrag(View view, int position) {
        if (dragAdapter == null) {
            return false;
        }
        dragPosition = position;
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height, as a view not yet laid out would have.
        dragImage = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragImage));
        // The offset is the finger's place inside the tile. For example, a touch at x=130 on a
        // tile whose left edge is 100 gives 30, so the snapshot keeps that spot under the finger
        // as it moves.
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragAdapter.setHideItem(position);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Skipping INVALID_POSITION (the finger over a gap) and the current slot means
                // reorderItems runs once per tile entered, not on every move event.
                if (position != INVALID_POSITION && position != dragPosition) {
                    dragAdapter.reorderItems(dragPosition, position);
                    dragAdapter.setHideItem(position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting dragPosition hands later touches back to normal GridView handling.
                // Dropping dragImage stops dispatchDraw painting the snapshot.
                dragPosition = INVALID_POSITION;
                dragImage = null;
                dragAdapter.setHideItem(-1);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
