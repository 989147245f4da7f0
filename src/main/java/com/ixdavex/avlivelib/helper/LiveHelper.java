/*
 * Drives one participant's side of a room through the shared AVContext from QavsdkControl. Camera
 * changes go through enableCamera, which updates bCameraOn and broadcasts the user's own id only
 * after the SDK reports success. requestViewList asks for remote videos and hands each one back to
 * the LiveView. Room commands travel as JSON group messages. initTIMListener must run first,
 * because it sets the group ID that both receiving and sending need. onDestory removes the
 * listener and detaches the view.
 */
package com.ixdavex.avlivelib.helper;

import android.content.Context;
import android.content.Intent;

import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;
import com.ixdavex.avlivelib.helper.viewinface.LiveView;
import com.ixdavex.avlivelib.model.CurLiveInfo;
import com.ixdavex.avlivelib.model.MySelfInfo;
import com.ixdavex.avlivelib.utils.SxbLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What happens inside the room: camera and microphone, the remote videos asked for, and the
 * room's IM commands ({"userAction":cmd,"actionParam":param}).
 */
public class LiveHelper {
    private static final String TAG = LiveHelper.class.getSimpleName();
    /**
     * These are the command codes carried in userAction. Sender and receiver must use the same
     * numbers, and handleCommand ignores any other code.
     */
    public static final int AVIMCMD_ENTERLIVE = 1;
    public static final int AVIMCMD_EXITLIVE = 2;
    public static final int AVIMCMD_HOST_LEAVE = 3;
    public static final int AVIMCMD_HOST_BACK = 4;
    public static final int AVIMCMD_CONSULATION_END = 5;

    private Context mContext;
    private LiveView mLiveView;
    private String mGroupId;
    private boolean bCameraOn;
    /**
     * This is the camera enableCamera acts on. It starts as the front camera until the preview
     * callback reports another.
     */
    private int mCameraId = AVVideoCtrl.FRONT_CAMERA;

    public LiveHelper(Context context, LiveView liveView) {
        mContext = context;
        mLiveView = liveView;
    }

    /**
     * Remembers which camera the preview shows, so the camera opens again on that one.
     */
    public void setCameraPreviewChangeCallback() {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext != null) {
            avContext.getVideoCtrl().setCameraPreviewChangeCallback(new AVVideoCtrl.CameraPreviewChangeCallback() {
                @Override
                public void onCameraPreviewChangeCallback(int cameraId) {
                    mCameraId = cameraId;
                }
            });
        }
    }

    public void openCameraAndMic() {
        enableCamera(true);
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext != null) {
            avContext.getAudioCtrl().enableMic(true);
        }
    }

    public void toggleCamera() {
        // Toggling uses the last confirmed state. bCameraOn changes only in the success callback,
        // so two quick toggles both read the old value and ask for the same change.
        enableCamera(!bCameraOn);
    }

    public void closeCamera() {
        enableCamera(false);
    }

    private void enableCamera(final boolean enable) {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        avContext.getVideoCtrl().enableCamera(mCameraId, enable, new AVCallback() {
            @Override
            public void onComplete(int result, String msg) {
                // A nonzero result leaves bCameraOn unchanged and sends no broadcast; only success
                // flips the state.
                if (result != 0) {
                    SxbLog.i(TAG, "enableCamera " + enable + " failed " + result + " " + msg);
                    return;
                }
                bCameraOn = enable;
                ArrayList<String> ids = new ArrayList<>();
                ids.add(MySelfInfo.getInstance().getId());
                // The user's own id goes out in the same open/close broadcast that remote camera
                // events use. One receiver can therefore handle local and remote video alike.
                QavsdkControl.getInstance().sendBroadcast(new Intent(enable
                        ? QavsdkControl.ACTION_CAMERA_OPEN_IN_LIVE : QavsdkControl.ACTION_CAMERA_CLOSE_IN_LIVE)
                        .putStringArrayListExtra("ids", ids));
            }
        });
    }

    /**
     * Asks for the videos of the listed members (oneself left out); each arrives as showVideoView.
     */
    public void requestViewList(ArrayList<String> ids) {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext == null || avContext.getRoom() == null) {
            return;
        }
        // A LinkedHashSet drops duplicate ids and keeps the request order. For example, [a, me, a,
        // b] becomes [a, b] once the user's own id is removed.
        final Set<String> remote = new LinkedHashSet<>(ids);
        remote.remove(MySelfInfo.getInstance().getId());
        avContext.getRoom().requestViewList(remote.toArray(new String[0]), new AVCallback() {
            @Override
            public void onComplete(int result, String msg) {
                // On failure, or once the view is detached, no video view is shown and
                // requestRemoteVideoCompleted is not called.
                if (result != 0 || mLiveView == null) {
                    SxbLog.i(TAG, "requestViewList " + remote + " failed " + result + " " + msg);
                    return;
                }
                for (String id : remote) {
                    mLiveView.showVideoView(false, id);
                }
                mLiveView.requestRemoteVideoCompleted();
            }
        });
    }

    public void initTIMListener(String groupId) {
        mGroupId = groupId;
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    private TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                // Messages from other groups, and any that arrive after onDestory clears the view,
                // are skipped.
                if (mLiveView != null && msg.getGroupId().equals(mGroupId)) {
                    handleCommand(msg.getSender(), msg.getData());
                }
            }
            return false;
        }
    };

    private void handleCommand(String sender, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optString gives an empty string when actionParam is missing. getInt throws
            // JSONException when userAction is missing or not a number, so plain chat text ends in
            // the catch below.
            String param = json.optString("actionParam");
            switch (json.getInt("userAction")) {
                case AVIMCMD_ENTERLIVE:
                    mLiveView.memberJoin(sender, param);
                    break;
                case AVIMCMD_EXITLIVE:
                    mLiveView.memberQuit(sender, param);
                    break;
                case AVIMCMD_HOST_LEAVE:
                    // The host-only commands count only when the sender matches CurLiveInfo's host
                    // ID. The same command from anyone else is ignored.
                    if (sender.equals(CurLiveInfo.getHostID())) {
                        mLiveView.hostLeave(sender, param);
                    }
                    break;
                case AVIMCMD_HOST_BACK:
                    if (sender.equals(CurLiveInfo.getHostID())) {
                        mLiveView.hostBack(sender, param);
                    }
                    break;
                case AVIMCMD_CONSULATION_END:
                    if (sender.equals(CurLiveInfo.getHostID())) {
                        mLiveView.consulationEnd();
                    }
                    break;
            }
        } catch (JSONException e) {
            SxbLog.i(TAG, "not a command: " + data);
        }
    }

    public void sendGroupMessage(int cmd, String param) {
        // Nothing is sent until initTIMListener has set the group.
        if (mGroupId == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The body is the JSON text that handleCommand parses on the receiving side. cmd
            // becomes the integer code and param the action parameter.
            json.put("userAction", cmd);
            json.put("actionParam", param);
        } catch (JSONException e) {
            return;
        }
        TIMGroupManager.getInstance().sendGroupMessage(mGroupId, json.toString(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "send group message failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void resume() {
        // Only status 1 announces returning and leaving, on resume and pause. Receivers act on
        // these only when they come from the host ID.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            sendGroupMessage(AVIMCMD_HOST_BACK, "");
        }
    }

    public void pause() {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            sendGroupMessage(AVIMCMD_HOST_LEAVE, "");
        }
    }

    /**
     * @param bPurpose true when one leaves by choice: the room is told first
     */
    public void perpareQuitRoom(boolean bPurpose) {
        if (bPurpose) {
            // readyToQuit is called without waiting for the send callback, so the exit command may
            // still be in flight when quitting begins.
            sendGroupMessage(AVIMCMD_EXITLIVE, "");
        }
        mLiveView.readyToQuit();
    }

    public void stopPushAction() {
        // The push stream to stop is chosen by room number. Only success notifies the view, and
        // only if it is still attached.
        TIMAvManager.getInstance().requestMultiVideoStreamerStop(CurLiveInfo.getRoomNum(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "stop push failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                if (mLiveView != null) {
                    mLiveView.stopStreamSucc();
                }
            }
        });
    }

    public void onDestory() {
        // Removing the listener ends command handling. Clearing the view makes the pending
        // view-list and stop-push callbacks skip the view.
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        mLiveView = null;
    }
}
