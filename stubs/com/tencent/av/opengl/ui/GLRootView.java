// Stand-in for the Tencent AV SDK's OpenGL video view, a renderer that can't be had here. It draws
// nothing; its surface counts as created once the view is attached to a window.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends View {
    private Runnable onSurfaceCreated;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the listener now if the surface exists, else once it does. */
    public void setOnSurfaceCreatedListener(Runnable listener) {
        onSurfaceCreated = listener;
        if (listener != null && getWindowToken() != null) {
            listener.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onSurfaceCreated != null) {
            onSurfaceCreated.run();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
