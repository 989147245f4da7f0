/*
 * Receives broadcasts from the JPush SDK, logs each one with its extras, and acts on two kinds:
 * notifications arriving and notifications being opened. On arrival, refreshActivity reads the url
 * key from the JSON extras and posts the matching EventBus refresh event. For the two
 * certification urls it also updates the cached certification status and starts network refreshes
 * through getDoctorYfzId, getDoctorHospitals and refreshToken. On open, openActivity checks
 * whether the current screen already matches the url before a RefreshJPushEvent is posted; when
 * the app check fails, the receiver instead launches MainActivity or LoginActivity, depending on
 * whether a user token is cached. All other actions are only logged.
 */
package com.lorvito.doctor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lorvito.doctor.bean.SyncDocRelsBean;
import com.lorvito.doctor.eventbus.RefreshConsultationCheckEvent;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyApplyEvent;
import com.lorvito.doctor.eventbus.RefreshDoctorCheckEvent;
import com.lorvito.doctor.eventbus.RefreshJPushEvent;
import com.lorvito.doctor.eventbus.RefreshPatientCheckEvent;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.eventbus.RefreshSpeciaEvent;
import com.lorvito.doctor.eventbus.RefreshTeamCheckEvent;
import com.lorvito.doctor.eventbus.RefreshTeamEvent;
import com.lorvito.doctor.eventbus.RefreshTestingRecordEvent;
import com.lorvito.doctor.eventbus.RefreshTransferEvent;
import com.lorvito.doctor.eventbus.ZhiYeDiDianEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.patient.CheckPatientActivity;
import com.lorvito.doctor.ui.activity.patient.PrescriptionXuRecordActivity;
import com.lorvito.doctor.ui.activity.personalcenter.PracticePlaceActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultNewFriendsActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.CheckApplyConsultationActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;
import com.lorvito.doctor.ui.activity.triage.specia.SpeciaActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamDetailActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.TransferActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * The action string picks exactly one branch. JSON failures inside the helpers and the opened
     * branch are caught and printed rather than thrown, so a malformed payload does not escape
     * this method.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.d(AppConstants.LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration id is only logged here; this receiver does not store it.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String params = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] params:" + params);
            // On arrival the receiver starts no activity. Its only effects are the refresh events
            // it posts and, for the two certification urls, the cache and network updates.
            refreshActivity(params);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 用户点击打开了通知");
            String params = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] params:" + params);
            // AppManager.isAction picks between two paths. When it returns true, the tap is
            // handled in place through events; otherwise a new activity is started.
            if (AppManager.isAction(context)) {
                // A false result means the current screen already shows the notification's target,
                // so no RefreshJPushEvent is posted.
                if (!openActivity(params)) {
                    return;
                }
                try {
                    // The extras are parsed again here. Each of url, params and note falls back to
                    // an empty string when its key is missing, so for extras {"url":"a"} the event
                    // carries url "a" with an empty message and note.
                    JSONObject data = new JSONObject(params);
                    String url = data.has("url") ? data.getString("url") : "";
                    String message = data.has("params") ? data.getString("params") : "";
                    String note = data.has("note") ? data.getString("note") : "";
                    EventBus.getDefault().post(new RefreshJPushEvent(true, "", url, message, note));
                } catch (Exception e) {
                    Logger.e(e.toString());
                    e.printStackTrace();
                }
            } else {
                // A blank cached token sends the user to LoginActivity without the extras; with a
                // token, MainActivity receives the raw extras JSON under "extrastring".
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an
                // Activity. CLEAR_TOP reuses an existing instance of the target by removing the
                // activities above it.
                if (StringUtils.isNotBlank(UserDao.getUserToken())) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtra("extrastring", params);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.e(AppConstants.LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.d(AppConstants.LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Despite the parameter name, url is the whole JSON extras string, and the url key inside it
     * selects the event. getString throws when the key is missing, and the exception is caught
     * below, so such a notification posts nothing. Every path returns true.
     */
    private boolean refreshActivity(String url) {
        try {
            JSONObject data = new JSONObject(url);
            String jsonurl = data.getString("url");
            switch (jsonurl) {
                case "ixdavex://xufangshenqingliebiao":
                    EventBus.getDefault().post(new RefreshPatientRecordListEvent(""));
                    break;
                case "ixdavex://jianyandanlist":
                    EventBus.getDefault().post(new RefreshTestingRecordEvent(true));
                    break;
                case "ixdavex://huanzheshenqingxiaoxi":
                    EventBus.getDefault().post(new RefreshPatientCheckEvent(true));
                    break;
                case "ixdavex://zhuankezixunliebiao":
                    EventBus.getDefault().post(new RefreshSpeciaEvent(true));
                    break;
                case "ixdavex://huizhenshenqing":
                    EventBus.getDefault().post(new RefreshConsultationCheckEvent(true));
                    break;
                case "ixdavex://huizhenshenhe":
                    EventBus.getDefault().post(new RefreshConsultationRoomMyApplyEvent(true));
                    break;
                // Both transfer urls post the same RefreshTransferEvent, and both chat urls
                // further down post the same RefreshPatientMessageEvent.
                case "ixdavex://zhuanzhenMainshenqing":
                    EventBus.getDefault().post(new RefreshTransferEvent(true));
                    break;
                case "ixdavex://zhuanzhenshenhe":
                    EventBus.getDefault().post(new RefreshTransferEvent(true));
                    break;
                case "ixdavex://tuanduixiangqing":
                    EventBus.getDefault().post(new RefreshTeamCheckEvent(true));
                    break;
                case "ixdavex://tuanduishenhe":
                    EventBus.getDefault().post(new RefreshTeamEvent(true));
                    break;
                case "ixdavex://yishengshenqingxiaoxi":
                    EventBus.getDefault().post(new RefreshDoctorCheckEvent(true));
                    break;
                case "ixdavex://patient_newest_chat":
                    EventBus.getDefault().post(new RefreshPatientMessageEvent(true));
                    break;
                case "ixdavex://doctor_newest_chat":
                    EventBus.getDefault().post(new RefreshPatientMessageEvent(true));
                    break;
                // The zhiyezige_pass case first writes status "2" to the cache. It then starts the
                // yfz id request, posts RefreshPersionInfoEvent(1), starts the hospital request
                // and refreshes the doctor record. Each request only hands over a callback here,
                // so its cache update happens when that callback runs.
                case "ixdavex://zhiyezige_pass":
                    UserDao.setCertification_status("2");
                    getDoctorYfzId();
                    EventBus.getDefault().post(new RefreshPersionInfoEvent(1));
                    getDoctorHospitals();
                    refreshToken();
                    break;
                // The zhiyezige_unpass case stores "4" and refreshes the doctor record, but
                // fetches neither the yfz id nor the hospitals.
                case "ixdavex://zhiyezige_unpass":
                    UserDao.setCertification_status("4");
                    refreshToken();
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 当前页面已是通知对应的页面时返回 false
    private boolean openActivity(String params) {
        // Only the url values listed here can return false, and only when AppManager's current
        // activity is an instance of the listed screen class. Unknown urls, the jianyandanlist url
        // and JSON errors all fall through to true.
        try {
            JSONObject data = new JSONObject(params);
            String url = data.getString("url");
            switch (url) {
                case "ixdavex://jianyandanlist":
                    return true;
                case "ixdavex://xufangshenqingliebiao":
                    if(AppManager.getAppManager().currentActivity() instanceof PrescriptionXuRecordActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://huanzheshenqingxiaoxi":
                    if(AppManager.getAppManager().currentActivity() instanceof CheckPatientActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://huizhenshenqing":
                    if(AppManager.getAppManager().currentActivity() instanceof CheckApplyConsultationActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://huizhenshenhe":
                    if(AppManager.getAppManager().currentActivity() instanceof ConsultationRoomActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://zhuanzhenMainshenqing":
                    if(AppManager.getAppManager().currentActivity() instanceof TransferActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://zhuanzhenshenhe":
                    if(AppManager.getAppManager().currentActivity() instanceof TransferActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://tuanduixiangqing":
                    if(AppManager.getAppManager().currentActivity() instanceof TeamDetailActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://tuanduishenhe":
                    if(AppManager.getAppManager().currentActivity() instanceof TeamActivity){
                        return false;
                    }
                    return true;
                case "ixdavex://yishengshenqingxiaoxi":
                    if(AppManager.getAppManager().currentActivity() instanceof ConsultNewFriendsActivity){
                        return false;
                    }
                    return true;
                // This write of "4" happens on tap and is separate from the one in
                // refreshActivity.
                case "ixdavex://zhiyezige_unpass":
                    UserDao.setCertification_status("4");
                    return true;
                case "ixdavex://zhuankezixunliebiao":
                    if(AppManager.getAppManager().currentActivity() instanceof SpeciaActivity){
                        return false;
                    }
                    return true;
                // zhiyedidian has no case in refreshActivity. Its ZhiYeDiDianEvent is posted here
                // on every tap before the screen check, so it goes out even when false is
                // returned.
                case "ixdavex://zhiyedidian":
                    EventBus.getDefault().post(new ZhiYeDiDianEvent(""));
                    if(AppManager.getAppManager().currentActivity() instanceof PracticePlaceActivity){
                        return false;
                    }
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Bundle.getString returns null for values that are not Strings, which is why the
        // notification id is read as an int and the connection flag as a boolean. For example, a
        // notification id of 7 prints value:7 instead of value:null. An empty bundle yields an
        // empty string.
        StringBuilder sb = new StringBuilder();
        if (bundle.keySet().size() > 0) {
            for (String key : bundle.keySet()) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Saves the fetched hospital list in two places: the hospital list cache and the cached doctor
     * record. The doctor record is decoded from JSON, given the new list and written back, so both
     * caches agree after success.
     */
    private void getDoctorHospitals() {
        PrescriptionTask.getDoctorHospitalList(new ApiCallBack2<List<HospitalBean>>() {
            @Override
            public void onMsgSuccess(List<HospitalBean> hospitals) {
                super.onMsgSuccess(hospitals);
                UserDao.setHospitalList(hospitals);
                //更新缓存中的医生信息
                DoctorInfoBean doctorInfoBean = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), new TypeToken<DoctorInfoBean>() {
                });
                doctorInfoBean.setDoctorHospitals(hospitals);
                UserDao.setDoctorInfoBean(GsonUtil.toJson(doctorInfoBean));
            }
        });
    }

    private void getDoctorYfzId() {
        ConsultationTask.GetDoctorYfzId(new ApiCallBack2<SyncDocRelsBean>() {
            @Override
            public void onMsgSuccess(SyncDocRelsBean syncDocRelsBean) {
                super.onMsgSuccess(syncDocRelsBean);
                // Only the response's doctor_id is kept, stored as the triage doctor id.
                UserDao.setTriageDoctorID(syncDocRelsBean.getDoctor_id());
            }
        });
    }

    /**
     * Re-fetches the doctor record and writes it through UserDaoUtil.setLocalData with true. The
     * failure and error overrides have empty bodies and do not call super, so a failed refresh
     * leaves the cached data as it was and reports nothing from here.
     */
    private void refreshToken() {
        LoginTask.doctorRefresh(new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                super.onMsgSuccess(doctorInfoBean);
                UserDaoUtil.setLocalData(doctorInfoBean,true);
            }

            @Override
            public void onMsgFailure(String msg) {
            }

            @Override
            public void onError2(MyException e) {
            }
        });
    }
}
