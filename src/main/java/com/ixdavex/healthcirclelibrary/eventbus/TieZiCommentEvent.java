/*
 * Event value pairing a tieziId with its commentNum. Both fields are package-visible and can be
 * changed through their setters.
 */
package com.ixdavex.healthcirclelibrary.eventbus;

public class TieZiCommentEvent {
    String tieziId;
    int commentNum;

    public TieZiCommentEvent(String tieziId, int commentNum) {
        this.tieziId = tieziId;
        this.commentNum = commentNum;
    }

    public String getTieziId() {
        return tieziId;
    }

    public void setTieziId(String tieziId) {
        this.tieziId = tieziId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
