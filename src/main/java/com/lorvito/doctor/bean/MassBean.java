/*
 * Serializable, read-only record of a title, content, link, thumbnail, send date and a list of
 * receiver entries.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class MassBean implements Serializable {
    private String title;
    private String messageContent;
    private String linkUrl;
    private String thumbUrl;
    private String sendDate;
    /**
     * Elements are the nested receiverList type, which must also be Serializable for a MassBean to
     * serialize; the list is null when never set.
     */
    private List<receiverList> receivers;

    public String getTitle() {
        return title;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSendDate() {
        return sendDate;
    }

    public List<receiverList> getReceivers() {
        return receivers;
    }

    /**
     * Each instance holds a single name string; being static, it can be created without an
     * enclosing MassBean.
     */
    public static class receiverList implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
