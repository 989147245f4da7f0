// Stand-in for the Tencent IM SDK (TIM), a host that can't be had here: the groups of this process.
// The logged-in account is the only one here, so a sent message reaches nobody else.
package com.tencent;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Set<String> groups = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Creates the group, or keeps it if it is there already. */
    public void createGroup(String groupId, TIMCallBack callBack) {
        groups.add(groupId);
        answer(true, callBack);
    }

    public void applyJoinGroup(String groupId, TIMCallBack callBack) {
        answer(groups.contains(groupId), callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        answer(groups.contains(groupId), callBack);
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        answer(groups.remove(groupId), callBack);
    }

    public boolean hasGroup(String groupId) {
        return groups.contains(groupId);
    }

    public void sendGroupMessage(String groupId, String data, TIMCallBack callBack) {
        answer(groups.contains(groupId) && TIMManager.getInstance().getLoginUser() != null, callBack);
    }

    private void answer(final boolean ok, final TIMCallBack callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(10010, "group not found or not logged in");
                }
            }
        });
    }
}
