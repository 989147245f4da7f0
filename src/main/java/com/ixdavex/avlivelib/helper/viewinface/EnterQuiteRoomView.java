/*
 * Callbacks a view implements to hear about room membership: members joining, leaving or already
 * present, and the end of entering or quitting the room, each reported with a status and a success
 * flag.
 */
package com.ixdavex.avlivelib.helper.viewinface;

import com.ixdavex.avlivelib.model.LiveInfoJson;

public interface EnterQuiteRoomView extends MvpView {

    /**
     * 成员加入直播间
     */
    void memberJoinLive(String[] members);

    /**
     * 成员退出直播间
     */
    void memberQuiteLive(String[] members);

    /**
     * 已经在直播中(进直播间时返回)
     */
    void alreadyInLive(String[] members);

    /**
     * 进入直播间完成
     */
    void enterRoomComplete(int status, boolean succ);

    /**
     * 退出直播间成功及状态修改
     */
    void quiteRoomComplete(int staus, boolean succ, LiveInfoJson liveInfo);
}
