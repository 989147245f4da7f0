/*
 * Click and room-event callbacks covering finishing, sending a picture, members entering or
 * leaving, and the completion of list and room requests.
 */
package com.ixdavex.avlivelib.listener;

import java.util.ArrayList;

public interface OnBtnClickListener {
    void onFinish();

    void onSendPic();

    void onMembersRoomStatusChanged(ArrayList<String> memberIds, boolean isEnterRoom);

    void onRequestViewListCompleted(ArrayList<String> memberIds, boolean aspect);

    void onEnterRoomCompleted(boolean aspect);
}
