// Stand-in for 7moor's customer-service client: the service can't be reached here, so init fails and no peers come back.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    /**
     * Unlike 7moor's client, this never succeeds: a set listener only gets onInitFailed, posted to
     * the main thread.
     */
    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final InitListener listener = initListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitFailed();
                }
            });
        }
    }

    public void getPeers(final GetPeersListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
