// Stand-in for the SmartRefreshLayout library: pulling its content down past its top refreshes, pulling it up past its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private int state = IDLE;
    private float downY, offset;
    private boolean pullDown;
    private final int slop;
    private final float trigger;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The content jumps straight back to rest when a pull ends, with no animation, whereas the
     * library animates this rebound.
     */
    private final Runnable reset = () -> {
        state = IDLE;
        moveContent(0);
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return startPull(ev);
    }

    /** A move far enough down at the content's top, or up at its end, starts a pull. */
    private boolean startPull(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != IDLE || content() == null) return false;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= slop || !(dy > 0 ? enableRefresh && !content().canScrollVertically(-1)
                : enableLoadmore && !content().canScrollVertically(1))) return false;
        state = PULLING;
        pullDown = dy > 0;
        downY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (state != PULLING && !startPull(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                moveContent(pullDown ? Math.max(0, dy) : Math.min(0, dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDown && offset >= trigger && onRefreshListener != null) {
                    state = REFRESHING;
                    moveContent(trigger);
                    onRefreshListener.onRefresh(this);
                } else if (!pullDown && -offset >= trigger && onLoadmoreListener != null) {
                    state = LOADING;
                    moveContent(-trigger);
                    onLoadmoreListener.onLoadmore(this);
                } else {
                    reset.run();
                }
                break;
        }
        return true;
    }

    private void moveContent(float y) {
        offset = y;
        if (content() != null) content().setTranslationY(y);
        invalidate();
    }

    /** The pull's word in the band the content uncovers. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (offset == 0) return;
        boolean top = offset > 0;
        String text = state == REFRESHING ? "正在刷新…" : state == LOADING ? "正在加载…"
                : Math.abs(offset) >= trigger ? (top ? "释放立即刷新" : "释放立即加载") : (top ? "下拉刷新" : "上拉加载更多");
        float y = top ? offset / 2 : getHeight() + offset / 2;
        canvas.drawText(text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (state == REFRESHING) postDelayed(reset, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        if (state == LOADING) postDelayed(reset, delayed);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
        return this;
    }
}
