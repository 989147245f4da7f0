// Stand-in for the Tencent IM SDK (TIM), a host that can't be had here: one group message.
package com.tencent;

public class TIMMessage {
    private final String sender;
    private final String groupId;
    private final String data;

    public TIMMessage(String sender, String groupId, String data) {
        this.sender = sender;
        this.groupId = groupId;
        this.data = data;
    }

    public String getSender() {
        return sender;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getData() {
        return data;
    }
}
