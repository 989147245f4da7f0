// Stand-in for the Tencent AV SDK (qavsdk), a host that can't be had here: a multi-person room.
// The rooms of this process are kept by number; every endpoint hears of the others entering,
// leaving and turning their camera on or off.
package com.tencent.av.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVRoomMulti {
    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);
    }

    private static final Map<Integer, List<AVRoomMulti>> ROOMS = new HashMap<>();
    private final AVContext context;
    private final int roomId;
    private final EventListener listener;

    AVRoomMulti(AVContext context, int roomId, EventListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.listener = listener;
    }

    public int getRoomId() {
        return roomId;
    }

    void enter() {
        List<AVRoomMulti> members = ROOMS.get(roomId);
        if (members == null) {
            members = new ArrayList<>();
            ROOMS.put(roomId, members);
        }
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(0);
            }
        });
        for (AVRoomMulti other : members) {
            notify(EVENT_ID_ENDPOINT_ENTER, other.context.getIdentifier());
            if (other.context.getVideoCtrl().isCameraOn()) {
                notify(EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO, other.context.getIdentifier());
            }
            other.notify(EVENT_ID_ENDPOINT_ENTER, context.getIdentifier());
        }
        members.add(this);
    }

    void exit() {
        List<AVRoomMulti> members = ROOMS.get(roomId);
        members.remove(this);
        for (AVRoomMulti other : members) {
            other.notify(EVENT_ID_ENDPOINT_EXIT, context.getIdentifier());
        }
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
    }

    void cameraChanged(boolean on) {
        for (AVRoomMulti other : ROOMS.get(roomId)) {
            if (other != this) {
                other.notify(on ? EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO : EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO,
                        context.getIdentifier());
            }
        }
    }

    /** Subscribes to the video of the given endpoints; fails if one of them is not in the room. */
    public void requestViewList(String[] identifiers, final AVCallback callback) {
        List<String> present = new ArrayList<>();
        for (AVRoomMulti member : ROOMS.get(roomId)) {
            present.add(member.context.getIdentifier());
        }
        boolean ok = true;
        for (String id : identifiers) {
            ok &= present.contains(id);
        }
        final int result = ok ? 0 : 1001;
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result, result == 0 ? "" : "endpoint not in room");
            }
        });
    }

    private void notify(final int eventId, final String identifier) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndpointsUpdateInfo(eventId, new String[]{identifier});
            }
        });
    }
}
