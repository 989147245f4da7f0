// Stand-in for the Tencent AV SDK (qavsdk), a host that can't be had here: a call's outcome, 0 = success.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String msg);
}
