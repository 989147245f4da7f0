/*
 * Fetches main page data in the background each time the service handles an intent, stores the
 * result through MainPageDao and broadcasts it as a MainMenuEvent on the default EventBus so
 * subscribers can refresh.
 */
package com.lorvito.doctor.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvito.doctor.bean.MainPageDataBean;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.eventbus.MainMenuEvent;
import com.lorvito.doctor.net.MainPageTask;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class MainMenuService extends IntentService {

    public MainMenuService() {
        super("MainMenuService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.w("Test", "MainMenuService onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.w("Test", "MainMenuService onStart");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("MainMenuService onDestroy");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.w("Test", "MainMenuService onHandleIntent");
        // Only the success callback is overridden, so on failure nothing is stored or posted here
        // and any handling is whatever ApiCallBack2 does by default.
        MainPageTask.getMainPageData(new ApiCallBack2<MainPageDataBean>() {
            @Override
            public void onMsgSuccess(MainPageDataBean mainPageDataBean) {
                super.onMsgSuccess(mainPageDataBean);
                // Stored before posting so that a subscriber reading MainPageDao when the event
                // arrives sees the new data.
                MainPageDao.setMainPageDataBean(mainPageDataBean);
                EventBus.getDefault().post(new MainMenuEvent(mainPageDataBean));
            }
        });
    }
}
