package com.ixdavex.avlivelib.avcontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdavex.avlivelib.R;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;

import java.util.Arrays;

/**
 * Holds the AV context of the logged-in account and which member shows in which video view: view
 * 0 is the large one, the others lie under the invite views. What happens to the videos reaches
 * LiveFragment as the ACTION_* broadcasts.
 */
public class QavsdkControl {
    private static final String ACTION = "test.com.ixdavex.pad.avlivelib.";
    public static final String ACTION_SURFACE_CREATED = ACTION + "ACTION_SURFACE_CREATED";
    public static final String ACTION_HOST_ENTER = ACTION + "ACTION_HOST_ENTER";
    public static final String ACTION_HOST_LEAVE = ACTION + "ACTION_HOST_LEAVE";
    /** extra "ids": ArrayList of the members whose camera video started */
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = ACTION + "ACTION_CAMERA_OPEN_IN_LIVE";
    /** extra "ids": ArrayList of the members whose camera video stopped */
    public static final String ACTION_CAMERA_CLOSE_IN_LIVE = ACTION + "ACTION_CAMERA_CLOSE_IN_LIVE";
    /** extra "identifier": the member now in the large view */
    public static final String ACTION_SWITCH_VIDEO = ACTION + "ACTION_SWITCH_VIDEO";

    private static QavsdkControl instance;
    private Context mContext;
    private AVContext mAVContext;
    private GLRootView mGlRootView;
    private String mSelfId;
    private String[] mViewIds = new String[2];

    public static QavsdkControl getInstance() {
        if (instance == null) {
            instance = new QavsdkControl();
        }
        return instance;
    }

    public void startContext(Context context, String identifier, String userSig, AVCallback callback) {
        mContext = context.getApplicationContext();
        mAVContext = AVContext.createInstance(mContext);
        mAVContext.start(identifier, userSig, callback);
    }

    public void stopContext() {
        if (mAVContext != null) {
            mAVContext.destroy();
            mAVContext = null;
        }
    }

    public AVContext getAVContext() {
        return mAVContext;
    }

    public void initAvUILayer(View avView, View[] inviteViews) {
        mViewIds = new String[1 + inviteViews.length];
        mGlRootView = (GLRootView) avView.findViewById(R.id.av_video_glview);
        mGlRootView.setOnSurfaceCreatedListener(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(ACTION_SURFACE_CREATED));
            }
        });
    }

    public void sendBroadcast(Intent intent) {
        if (mContext != null) {
            mContext.sendBroadcast(intent);
        }
    }

    public void setSelfId(String id) {
        mSelfId = id;
    }

    public void setLocalHasVideo(boolean hasVideo, String id) {
        setRemoteHasVideo(hasVideo, id, 0);
    }

    /**
     * Puts the member into the first free view, or closes the member's view.
     */
    public void setRemoteHasVideo(boolean hasVideo, String id, int videoSrcType) {
        if (!hasVideo) {
            closeVideoView(id);
        } else if (indexOf(id) < 0) {
            int index = getAvailableViewIndex(0);
            if (index >= 0) {
                mViewIds[index] = id;
            }
        }
    }

    /**
     * @return the first free view from start on, or -1
     */
    public int getAvailableViewIndex(int start) {
        for (int i = start; i < mViewIds.length; i++) {
            if (mViewIds[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public void switchVideoUser(int index1, int index2) {
        String id = mViewIds[index1];
        mViewIds[index1] = mViewIds[index2];
        mViewIds[index2] = id;
        sendBroadcast(new Intent(ACTION_SWITCH_VIDEO).putExtra("identifier", mViewIds[0]));
    }

    public void closeVideoView(String id) {
        int index = indexOf(id);
        if (index >= 0) {
            mViewIds[index] = null;
        }
    }

    /**
     * Closes the member's view; if it was the large one, switchId moves into it.
     */
    public void closeMemberView(String id, String switchId) {
        int index = indexOf(id);
        closeVideoView(id);
        if (index == 0 && switchId != null) {
            closeVideoView(switchId);
            mViewIds[0] = switchId;
        }
    }

    public void clearVideoMembers() {
        Arrays.fill(mViewIds, null);
    }

    public void setRotation(int rotation) {
        if (mAVContext != null) {
            mAVContext.getVideoCtrl().setRotation(rotation);
        }
    }

    public void onResume() {
        if (mGlRootView != null) {
            mGlRootView.onResume();
        }
    }

    public void onPause() {
        if (mGlRootView != null) {
            mGlRootView.onPause();
        }
    }

    public void onDestroy() {
        mGlRootView = null;
    }

    private int indexOf(String id) {
        return Arrays.asList(mViewIds).indexOf(id);
    }
}
