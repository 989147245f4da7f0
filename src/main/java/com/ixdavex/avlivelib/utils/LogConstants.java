package com.ixdavex.avlivelib.utils;

/**
 * Pieces of the video room's log lines: action | user | what | status | detail.
 */
public class LogConstants {
    public static final String DIV = " | ";
    public static final String ACTION_HOST_QUIT_ROOM = "host quit room";
    public static final String ACTION_VIEWER_SHOW = "viewer show";

    public static class STATUS {
        public static final String SUCCEED = "succeed";
    }
}
