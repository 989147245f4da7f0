/*
 * Defines the action strings for in-app broadcasts, plus static senders that put a payload in an
 * Intent and post it through LocalBroadcastManager, so only receivers registered with that manager
 * in the same process see them. Most senders attach a NoticeModel under the extra key "notice".
 * sendBroadCastUpdate attaches an int under "selectedindex", and the no-payload
 * sendBroadCastService attaches nothing. Receivers must register for the exact action string and
 * read the same extra key. No state is kept between calls.
 */
package com.lorvito.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvito.doctor.bean.NoticeModel;
import com.ixdavex.bybaselib.util.Logger;

public class LoaclBroadcastHelper {

    /**
     * Action posted by sendBroadCastService(Context) with no extras; it is a different string from
     * ACTION_UPADTE_ZHENSHIONLINEFRAGMENT_PATIENT, which carries a selected index.
     */
    public static final String ACTION_SERVICE_ZHENSHIONLINEFRAGMENT_PATIENT = "com.ixdavex.id.service_zhenshionlinefragment";

    public static final String ACTION_UPADTE_ONLINE_ZHENSHI = "com.ixdavex.id.update_onlinezhenshi";

    public static final String ACTION_UPADTE_Main_Xufang = "com.ixdavex.id.update_main_xufang";

    public static final String ACTION_UPDATE_PERSONINFO = "com.ixdavex.id.update_personinfo";
    /**
     * 环信退出登陆
     */
    public static final String ACTION_HuanXinLoginOut = "com.lorvito.doctor.huanxinloginout";


    public static final String ACTION_NEW_XUFANG_MESSAGE = "com.lorvito.doctor.new_xufang_message";

    public static final String ACTION_VERSON_CHECK = "com.lorvito.doctor.verson.check";

    public static final String ACTION_NEW_ZIXUN_MESSAGE = "com.lorvito.doctor.new_zixun_message";

    public static final String ACTION_UPDATE_PATIENTINFORMATION = "com.ixdavex.id.update_patientinformation";

    public static final String ACTION_UPDATE_HEAD_IMG = "com.ixdavex.id.update_head_image";

    public static final String ACTION_UPADTE_ZHENSHIFRAGMENT_PATIENT = "com.ixdavex.id.update_zhenshifragment";

    public static final String ACTION_UPADTE_MAINFRAGMENT01_PATIENT = "com.ixdavex.id.update_mainfragment01";

    public static final String ACTION_UPDATE_PHONE = "com.ixdavex.id.update_photo";

    public static final String ACTION_UPADTE_ZHENSHIONLINEFRAGMENT_PATIENT = "com.ixdavex.id.update_zhenshionlinefragment";

    public static final String ACTION_SERVICE_TEST = "com.ixdavex.broadcast.test";
    /**
     * 发送认证状态更改的广播
     */
    public static final String ACTION_Update_Authentication_Status = "com.ixdavex.id.update_authentication_satuts";


    /**
     * Receivers of ACTION_UPADTE_MAINFRAGMENT01_PATIENT read the NoticeModel from the "notice"
     * extra. sendBroadcast only queues the intent and returns, and its boolean telling whether any
     * receiver matched is discarded.
     */
    public static void sendBroadCastUpdatMainFragment01(Context context, NoticeModel noticeModel) {
        Intent intent = new Intent(ACTION_UPADTE_MAINFRAGMENT01_PATIENT);
        intent.putExtra("notice", noticeModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void sendBroadCastUpdateZhenShiFragmentPatient(Context context, NoticeModel noticeModel) {
        Intent intent = new Intent(ACTION_UPADTE_ZHENSHIFRAGMENT_PATIENT);
        intent.putExtra("notice", noticeModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void sendBroadCastUpdateOnline(Context context, NoticeModel noticeModel) {
        Intent intent = new Intent(ACTION_UPADTE_ONLINE_ZHENSHI);
        intent.putExtra("notice", noticeModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadCastUpdatePatientInformation(Context context, NoticeModel noticeModel) {
        Intent intent = new Intent(ACTION_UPDATE_PATIENTINFORMATION);
        intent.putExtra("notice", noticeModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Posts the same action and extra as sendBroadCastUpdateZhenShiFragmentPatient, so receivers
     * cannot tell which of the two senders was used.
     */
    public static void sendBroadCastService(Context context, NoticeModel noticeModel) {
        Intent intent = new Intent(ACTION_UPADTE_ZHENSHIFRAGMENT_PATIENT);
        intent.putExtra("notice", noticeModel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadCastService(Context context) {
        Intent noticeIntent = new Intent(ACTION_SERVICE_ZHENSHIONLINEFRAGMENT_PATIENT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(noticeIntent);
    }

    /**
     * The position travels as an int under "selectedindex"; a receiver reading it with getIntExtra
     * must supply its own default for intents that lack it.
     */
    public static void sendBroadCastUpdate(Context context, int selectedposition) {
        Intent noticeIntent = new Intent(ACTION_UPADTE_ZHENSHIONLINEFRAGMENT_PATIENT);
        noticeIntent.putExtra("selectedindex", selectedposition);
        LocalBroadcastManager.getInstance(context).sendBroadcast(noticeIntent);
    }


    /**
     * Version-check results go out under ACTION_VERSON_CHECK with the model in "notice", the same
     * key the other NoticeModel senders use.
     */
    public static void sendVersonCheckService(Context context, NoticeModel model) {
        Intent noticeIntent = new Intent(ACTION_VERSON_CHECK);
        noticeIntent.putExtra("notice", model);
        LocalBroadcastManager.getInstance(context).sendBroadcast(noticeIntent);
    }
    /**
     * Logs under the tag "Test" before posting ACTION_HuanXinLoginOut, so the log line appears
     * even when no receiver is registered.
     */
    public static void sendBroadCastHuanXinStatesChanged(Context context, NoticeModel model) {
        Intent noticeIntent = new Intent(ACTION_HuanXinLoginOut);
        noticeIntent.putExtra("notice", model);
        Logger.i("Test", "发送环信退出消息");
        LocalBroadcastManager.getInstance(context).sendBroadcast(noticeIntent);
    }

}
