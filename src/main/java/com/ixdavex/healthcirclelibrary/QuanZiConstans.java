/*
 * Static fields that other code reads after QuanZiApi.init sets them.
 */
package com.ixdavex.healthcirclelibrary;

import android.content.Context;

public class QuanZiConstans {
    public static String BASE_URL;
    public static Context CONTEXT;
    //默认用户角色 1专业人士（医生） 0 普通人（患者）
    public static String USERROLE = "1";
}
