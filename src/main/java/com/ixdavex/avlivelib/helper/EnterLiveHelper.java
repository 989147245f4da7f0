/*
 * Takes the user into and out of the current room in two stages. startEnterRoom first gets into
 * the IM group named by the room number, creating it when getIdStatus() is 1 and joining it
 * otherwise. Only on success does it enter the AV room with mRoomListener. That listener reports
 * entry and exit to the EnterQuiteRoomView and turns endpoint events into QavsdkControl
 * broadcasts. quiteLive exits the AV room, and the exit callback leaves the IM group for any
 * status other than 1.
 */
package com.ixdavex.avlivelib.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;
import com.ixdavex.avlivelib.helper.viewinface.EnterQuiteRoomView;
import com.ixdavex.avlivelib.model.CurLiveInfo;
import com.ixdavex.avlivelib.model.MySelfInfo;
import com.ixdavex.avlivelib.utils.SxbLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Enters and leaves the room CurLiveInfo.getRoomNum(): its IM group (the host creates it, others
 * join it) and then its AV room. Members and their cameras are reported to the view and by the
 * QavsdkControl broadcasts.
 */
public class EnterLiveHelper {
    private static final String TAG = EnterLiveHelper.class.getSimpleName();
    private Context mContext;
    private EnterQuiteRoomView mStepInOutView;

    public EnterLiveHelper(Context context, EnterQuiteRoomView view) {
        mContext = context;
        mStepInOutView = view;
    }

    public void startEnterRoom() {
        final AVContext avContext = QavsdkControl.getInstance().getAVContext();
        // Without a started AV context, entry fails at once: the view hears the user's status and
        // false, and no group call is made.
        if (avContext == null) {
            mStepInOutView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), false);
            return;
        }
        TIMCallBack inGroup = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "join IM group failed " + code + " " + desc);
                if (mStepInOutView != null) {
                    mStepInOutView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), false);
                }
            }

            @Override
            public void onSuccess() {
                // AV entry runs only after the group step succeeds, so a group failure never
                // reaches the AV room.
                avContext.enterRoom(CurLiveInfo.getRoomNum(), mRoomListener);
            }
        };
        // Status 1 creates the group and any other status applies to join it. Both paths share
        // inGroup, so AV entry waits on whichever one runs.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            TIMGroupManager.getInstance().createGroup(getGroupId(), inGroup);
        } else {
            TIMGroupManager.getInstance().applyJoinGroup(getGroupId(), inGroup);
        }
    }

    private AVRoomMulti.EventListener mRoomListener = new AVRoomMulti.EventListener() {
        @Override
        public void onEnterRoomComplete(int result) {
            if (mStepInOutView != null) {
                // Only a result of 0 counts as success; any other code is reported as failure.
                mStepInOutView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), result == 0);
            }
        }

        @Override
        public void onExitRoomComplete() {
            // Status 1 stays in the group here. Removing the group is left to the separate
            // deleteIMChatRoom call.
            if (MySelfInfo.getInstance().getIdStatus() != 1) {
                TIMGroupManager.getInstance().quitGroup(getGroupId(), mLogCallBack);
            }
            if (mStepInOutView != null) {
                mStepInOutView.quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, null);
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int eventId, String[] ids) {
            // With no view attached, the whole event is dropped, including the broadcasts below.
            if (mStepInOutView == null) {
                return;
            }
            // host is true when the host's ID is anywhere in this batch. One event can therefore
            // report the members to the view and also announce the host's arrival or departure.
            boolean host = Arrays.asList(ids).contains(CurLiveInfo.getHostID());
            switch (eventId) {
                case AVRoomMulti.EVENT_ID_ENDPOINT_ENTER:
                    mStepInOutView.memberJoinLive(ids);
                    if (host) {
                        QavsdkControl.getInstance().sendBroadcast(new Intent(QavsdkControl.ACTION_HOST_ENTER));
                    }
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_EXIT:
                    mStepInOutView.memberQuiteLive(ids);
                    if (host) {
                        QavsdkControl.getInstance().sendBroadcast(new Intent(QavsdkControl.ACTION_HOST_LEAVE));
                    }
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO:
                    // The ids are copied into an ArrayList because putStringArrayListExtra takes
                    // only that type, not a String[].
                    QavsdkControl.getInstance().sendBroadcast(new Intent(QavsdkControl.ACTION_CAMERA_OPEN_IN_LIVE)
                            .putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList(ids))));
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO:
                    QavsdkControl.getInstance().sendBroadcast(new Intent(QavsdkControl.ACTION_CAMERA_CLOSE_IN_LIVE)
                            .putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList(ids))));
                    break;
            }
        }
    };

    private TIMCallBack mLogCallBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            SxbLog.i(TAG, "IM group " + getGroupId() + " failed " + code + " " + desc);
        }

        @Override
        public void onSuccess() {
            SxbLog.i(TAG, "IM group " + getGroupId() + " done");
        }
    };

    public void initAvUILayer(View avView, View[] inviteViews) {
        QavsdkControl.getInstance().initAvUILayer(avView, inviteViews);
    }

    public void quiteLive() {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        // With no AV room (never entered, or no context), the exit callback is called directly.
        // The view still gets quiteRoomComplete and the group is still left.
        if (avContext != null && avContext.getRoom() != null) {
            avContext.exitRoom();
        } else {
            mRoomListener.onExitRoomComplete();
        }
    }

    /**
     * 删除IM群 (once the consultation series is over)
     */
    public void deleteIMChatRoom() {
        TIMGroupManager.getInstance().deleteGroup(getGroupId(), mLogCallBack);
    }

    public void onDestory() {
        // Clearing the view makes the null-checked room callbacks skip the view from now on.
        mStepInOutView = null;
    }

    private static String getGroupId() {
        // The IM group ID is the room number as text. Creating, joining, quitting and deleting all
        // derive it this way, so they agree as long as CurLiveInfo's room stays the same.
        return "" + CurLiveInfo.getRoomNum();
    }
}
