/*
 * Full-screen guide overlay, built by chaining builder, addHighLightGuidView and
 * setHighLightStyle, then attached to the activity's decor view by show. onDraw dims the whole
 * view and clears a circle or a rectangle over each target's current bounds. It then draws that
 * guide's bitmap, placed by its GuideGravity and shifted by its Size. Every touch is consumed, and
 * lifting the finger removes the view and calls the OnDismissListener once.
 */
package com.lorvito.doctor.view.guideview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指引：盖在整个页面上的半透明层，挖空要指引的控件，并在它旁边画指引图；点一下消失
 */
public class HighLightGuideView extends View {

    public enum GuideGravity {
        /**
         * Where the guide image sits relative to the cut-out: off its top-right or top-left
         * corner, centred below it, or centred over it for COVER, which onDraw handles in its
         * default branch.
         */
        RIGHT_TOP, COVER, LEFT_TOP, BOTTOM
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * One cut-out and its image: a null target skips the guide entirely, a null image leaves only
     * the cut-out, and a null size means no offset.
     */
    private static class Guide {
        View target;
        Bitmap image;
        GuideGravity gravity;
        Size size;
    }

    private final Activity activity;
    private final List<Guide> guides = new ArrayList<>();
    /** 0 圆形高亮，其它值矩形高亮 */
    private int highLightStyle;
    private OnDismissListener onDismissListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private HighLightGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // A software layer makes CLEAR erase to transparent in this view's own bitmap, so the page
        // below shows through instead of black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public static HighLightGuideView builder(Activity activity) {
        return new HighLightGuideView(activity);
    }

    public HighLightGuideView addHighLightGuidView(View target, int imageRes, GuideGravity gravity, Size size) {
        Guide guide = new Guide();
        guide.target = target;
        // The bitmap is decoded right away; a resource that cannot be decoded leaves it null, and
        // onDraw then draws only the cut-out.
        guide.image = BitmapFactory.decodeResource(getResources(), imageRes);
        guide.gravity = gravity;
        guide.size = size;
        guides.add(guide);
        return this;
    }

    public HighLightGuideView setHighLightStyle(int style) {
        this.highLightStyle = style;
        return this;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The parent check keeps a second show from adding the view twice.
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Only an attached view is removed and reports dismissal, so repeated calls fire the
        // listener only once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Every touch is consumed, so the page under the overlay gets none while the overlay is
        // showing.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 0xB3 over black dims the page by about 70%; the cut-outs below erase parts of this
        // layer.
        canvas.drawColor(0xB3000000);
        int[] self = new int[2];
        getLocationInWindow(self);
        for (Guide guide : guides) {
            if (guide.target == null) {
                continue;
            }
            int[] loc = new int[2];
            guide.target.getLocationInWindow(loc);
            // Window coordinates minus this view's own window position give the target's bounds on
            // this canvas: a target at (100, 300) under an overlay placed at (0, 75) maps to (100,
            // 225).
            RectF rect = new RectF(loc[0] - self[0], loc[1] - self[1],
                    loc[0] - self[0] + guide.target.getWidth(), loc[1] - self[1] + guide.target.getHeight());
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (highLightStyle == 0) {
                // The radius is half the longer side, so a 100 × 40 target gets a circle of radius
                // 50 about its centre.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
            // The mode is reset before drawing the image; otherwise the bitmap would erase pixels
            // instead of painting them.
            paint.setXfermode(null);
            if (guide.image == null) {
                continue;
            }
            float x, y;
            // For rect (100, 200)-(300, 260) and an 80 × 40 image, BOTTOM gives (160, 260),
            // RIGHT_TOP gives (300, 160) and LEFT_TOP gives (20, 160).
            switch (guide.gravity) {
                case RIGHT_TOP:
                    x = rect.right;
                    y = rect.top - guide.image.getHeight();
                    break;
                case LEFT_TOP:
                    x = rect.left - guide.image.getWidth();
                    y = rect.top - guide.image.getHeight();
                    break;
                case BOTTOM:
                    x = rect.centerX() - guide.image.getWidth() / 2f;
                    y = rect.bottom;
                    break;
                default:
                    x = rect.centerX() - guide.image.getWidth() / 2f;
                    y = rect.centerY() - guide.image.getHeight() / 2f;
                    break;
            }
            // The offsets are added after placement, so they shift the image away from the anchor
            // that the gravity chose.
            if (guide.size != null) {
                x += guide.size.getxOffset();
                y += guide.size.getyOffset();
            }
            canvas.drawBitmap(guide.image, x, y, paint);
        }
    }
}
