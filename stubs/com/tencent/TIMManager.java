// Stand-in for the Tencent IM SDK (TIM), a host that can't be had here. It keeps the logged-in
// account in this process and answers on the main thread, as the SDK does; there is no IM server.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private Context context;
    private String loginUser;
    final List<TIMMessageListener> listeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Succeeds for any non-empty identifier and signature once init has run. */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        final boolean ok = context != null && !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig);
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loginUser = identifier;
                    callBack.onSuccess();
                } else {
                    callBack.onError(6013, "not initialised or empty identifier/userSig");
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                callBack.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
