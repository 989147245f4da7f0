/*
 * Keeps the logged-in account in one eagerly created instance. Every field, plus the global SxbLog
 * level, is mirrored to a private SharedPreferences file so the account can be rebuilt after a
 * pause.
 */
package com.ixdavex.avlivelib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdavex.avlivelib.utils.SxbLog;

/**
 * The logged-in video account: id, name, signature, role in the room (1 = host) and room number.
 * The cache keeps it across a pause of the room.
 */
public class MySelfInfo {
    private static final String CACHE = "avlive_myself_info";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MySelfInfo instance = new MySelfInfo();

    private String id;
    private String nickName;
    private String userSig;
    private int idStatus;
    private int myRoomNum;
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    /**
     * Sets SxbLog's static level, which all logging shares; it is not a field of this object,
     * though writeToCache still saves it.
     */
    public void setLogLevel(SxbLog.SxbLogLevel logLevel) {
        SxbLog.setLogLevel(logLevel);
    }

    /**
     * Saves the log level as its enum name, such as DEBUG, next to the account fields; apply
     * writes in the background.
     */
    public void writeToCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("id", id)
                .putString("nickName", nickName)
                .putString("userSig", userSig)
                .putInt("idStatus", idStatus)
                .putInt("myRoomNum", myRoomNum)
                .putBoolean("joinRoomWay", joinRoomWay)
                .putString("logLevel", SxbLog.getLogLevel().name())
                .apply();
    }

    /**
     * A missing key falls back to the field's current value. The saved level name is turned back
     * into a constant with valueOf, so it must match an SxbLogLevel constant or valueOf throws
     * IllegalArgumentException.
     */
    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        id = sp.getString("id", id);
        nickName = sp.getString("nickName", nickName);
        userSig = sp.getString("userSig", userSig);
        idStatus = sp.getInt("idStatus", idStatus);
        myRoomNum = sp.getInt("myRoomNum", myRoomNum);
        joinRoomWay = sp.getBoolean("joinRoomWay", joinRoomWay);
        SxbLog.setLogLevel(SxbLog.SxbLogLevel.valueOf(sp.getString("logLevel", SxbLog.getLogLevel().name())));
    }

    /**
     * Clears the file only; the instance fields and the log level keep their values.
     */
    public void clearCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
