/*
 * Records the circle's context, base address and account id, then sends a login/config request
 * whose success callback caches the returned user's head image and user bean through QuanZiDao.
 * Values are held in static fields of QuanZiConstans and QuanZiDao, so this init must run before
 * code that reads them.
 */
package com.ixdavex.healthcirclelibrary;

import android.content.Context;

import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.healthcirclelibrary.bean.UserBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;

/**
 * 圈子Api
 */

public class QuanZiApi {
    /**
     * 圈子初始化
     *  @param context     上下文
     * @param baseurl     圈子地址
     * @param accountid   账号
     * @param phoneNo     电话号码
     * @param userName    用户昵称
     * @param customerid  客户id
     * */
    public static boolean init(Context context, String baseurl, String accountid, String phoneNo, String userName,String customerid) {

        Logger.i("Test", "圈子初始化 baseurl:" + baseurl + "  accountid:" + accountid + " phoneNo:" + phoneNo + " username:" + userName);
        QuanZiConstans.CONTEXT = context;
        QuanZiConstans.BASE_URL = baseurl;
        //设置accountid
        QuanZiDao.setQuanZiUserId(accountid);
        //自己的登录验证
        TieZiTask.initQuanZiConfig(accountid, phoneNo, userName,customerid, new ApiCallBack2<UserBean>() {
            @Override
            public void onMsgSuccess(UserBean result) {
                super.onMsgSuccess(result);
                Logger.i("Test", "圈子初始化成功");
                // Runs only on a successful response; on failure the head image and user bean stay
                // unset.
                QuanZiDao.setQuanZiUserHeadImg(result.getHeadPicUrl());
                QuanZiDao.setUserBean(result);
            }
        });
        // Always returns true; it does not wait for or check the login result.
        return true;

    }
}
