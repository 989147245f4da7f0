package com.ixdavex.healthcirclelibrary.eventbus;

/**
 * Posted once a post is published: whether it succeeded and the message shown.
 */
public class PostTieZiEventEvent {
    boolean isSuccess;
    String msg;

    public PostTieZiEventEvent(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
