package com.ixdavex.avlivelib.helper.viewinface;

import com.tencent.av.TIMAvManager;

import java.util.List;

/**
 * Callbacks of the room while it is open: videos, members and the room's messages.
 */
public interface LiveView extends MvpView {

    /**
     * 显示视频 (isHost: the local camera, else a remote member's video)
     */
    void showVideoView(boolean isHost, String id);

    /**
     * 显示成员小窗口
     */
    boolean showInviteView(String id, String name);

    void cancelInviteView(String id);

    void cancelMemberView(String id);

    void memberJoin(String id, String name);

    void memberQuit(String id, String name);

    void hostBack(String id, String name);

    void hostLeave(String id, String name);

    void refreshText(String text, String name);

    void refreshThumbUp();

    void refreshUI(String id);

    void showInviteDialog();

    void hideInviteDialog();

    /**
     * 请求的远端视频都已到达
     */
    void requestRemoteVideoCompleted();

    void pushStreamSucc(TIMAvManager.StreamRes streamRes);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);

    /**
     * 消息发完，可以退出房间
     */
    void readyToQuit();

    /**
     * 对方通知问诊结束
     */
    void consulationEnd();
}
