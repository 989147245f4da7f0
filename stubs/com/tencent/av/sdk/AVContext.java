// Stand-in for the Tencent AV SDK (qavsdk), a host that can't be had here. Each context is one
// account's endpoint; rooms live in this process (see AVRoomMulti), so a second context entering the
// same room number is the other side of the call. Callbacks arrive on the main thread.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AVContext {
    private String identifier;
    private AVRoomMulti room;
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl(this);

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    /** Starts the endpoint for a non-empty identifier and signature. */
    public void start(final String identifier, String userSig, final AVCallback callback) {
        final boolean ok = !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig);
        post(new Runnable() {
            @Override
            public void run() {
                AVContext.this.identifier = ok ? identifier : null;
                callback.onComplete(ok ? 0 : 1004, ok ? "" : "empty identifier or userSig");
            }
        });
    }

    public void destroy() {
        exitRoom();
        identifier = null;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public void enterRoom(int roomId, final AVRoomMulti.EventListener listener) {
        if (identifier == null || room != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnterRoomComplete(1003);
                }
            });
            return;
        }
        room = new AVRoomMulti(this, roomId, listener);
        room.enter();
    }

    public void exitRoom() {
        if (room != null) {
            room.exit();
            room = null;
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
