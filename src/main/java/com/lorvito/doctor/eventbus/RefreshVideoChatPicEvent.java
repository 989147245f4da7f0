/*
 * Event carrying one picture URL string, set by the constructor and returned by getPicUrl.
 */
package com.lorvito.doctor.eventbus;

public class RefreshVideoChatPicEvent {
    private String picUrl;

    public RefreshVideoChatPicEvent(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
