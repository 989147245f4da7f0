/*
 * Holds the open room's state in static fields shared by the whole process. Host id, host name and
 * room number are copied to a private SharedPreferences file so they can be restored later.
 */
package com.ixdavex.avlivelib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The room now open: its host, number and member counts. The cache keeps host and room across a
 * pause of the room.
 */
public class CurLiveInfo {
    private static final String CACHE = "avlive_cur_live_info";

    private static String hostID;
    private static String hostName;
    private static int roomNum;
    /**
     * Neither members nor currentRequestCount is written to the cache, so getCache leaves both at
     * their in-memory values.
     */
    private static int members;
    private static int currentRequestCount;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    /**
     * apply writes to disk in the background; the new values are visible to reads of the same file
     * right away.
     */
    public static void writeToCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("hostID", hostID)
                .putString("hostName", hostName)
                .putInt("roomNum", roomNum)
                .apply();
    }

    /**
     * Each stored key overrides its field, and a missing key leaves the field as it is; for
     * example, after clearCache this call changes nothing.
     */
    public static void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        hostID = sp.getString("hostID", hostID);
        hostName = sp.getString("hostName", hostName);
        roomNum = sp.getInt("roomNum", roomNum);
    }

    /**
     * Empties the file only; the static fields keep their values until they are set again.
     */
    public static void clearCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
