// Stand-in for the Tencent AV SDK's stream manager (push to CDN), a host that can't be had here.
// Nothing is pushed, so stopping always succeeds.
package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;

public class TIMAvManager {
    private static final TIMAvManager instance = new TIMAvManager();

    /** Result of a started push; no push runs here. */
    public static class StreamRes {
    }

    public static TIMAvManager getInstance() {
        return instance;
    }

    public void requestMultiVideoStreamerStop(int roomId, final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
