// Stand-in for the Tencent IM SDK (TIM), a host that can't be had here: a call's outcome.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
