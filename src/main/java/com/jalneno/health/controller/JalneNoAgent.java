/*
 * Static entry point for the SDK: it keeps the app Context and routes connect and check requests
 * by device code. Blood pressure, oxygen, temperature, sugar and ECG codes go through a
 * "startDiscovery" broadcast, with the connect callback stored in ReceiveService and
 * StaticReceive. The weight code sets up QNApiManager and starts a scan that reports to
 * YKB_CallBack. Any other code only shows a toast. initHealthConfigure must run first, because
 * getSDKVersion, connectDevice and disConnectDevice read the static context. Callbacks are kept in
 * static fields, so each new registration replaces the previous one.
 */
package com.jalneno.health.controller;

import android.content.Context;
import android.content.Intent;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNResultCallback;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.module.YKB_weight.YKB_CallBack;
import com.jalneno.health.module.creative.StaticReceive;
import com.jalneno.health.module.creative.service.ReceiveService;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.RsLog;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.jalneno.health.utils.SystemUtil;
import com.jalneno.health.utils.ToastUtils;

public class JalneNoAgent {
    /**
     * Stays null until initHealthConfigure sets it, and the device methods dereference it without
     * a check.
     */
    public static Context context;

    /**
     * Only the context is kept, here and in SDKParams; appKey and runType are not used by this code.
     */
    public static void initHealthConfigure(Context c, String appKey, int runType) {
        context= c;
        SDKParams.Context = c;
    }

    public static void initUserInfo(String userID, String birthday,  String gender, String height) {
        // Each call overwrites the four stored values under these fixed keys; nothing is checked
        // or converted.
        SharePreUtil.put("user_id",userID);
        SharePreUtil.put("user_birth",birthday);
        SharePreUtil.put("user_gender",gender);
        SharePreUtil.put("user_height",height);
    }

    public static String getSDKVersion() {
        return SystemUtil.getVersion(context);
    }

    /**
     *
     * @param deviceName 连接设备
     * @param cnnectDeviceCallback 连接设备回调
     */
    public static void connectDevice(int deviceName,RSCnnectDeviceCallback cnnectDeviceCallback) {
        // Recorded before dispatch, even for codes that end in the toast branch.
        StaticReceive.CONNECTED_DEVICED = deviceName;
        if(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE == deviceName
                ||JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN == deviceName
                ||JalneNoDeviceModel.RS_DEVICE_TEMPERATURE == deviceName
                ||JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR == deviceName
                ||JalneNoDeviceModel.RS_DEVICE_ECG == deviceName) {
            // The broadcast carries no device type of its own; CONNECTED_DEVICED, set above, is
            // the shared record of which type was requested.
            context.sendBroadcast(new Intent("startDiscovery").putExtra("device",0));
            // Both holders get the same callback object, so either receiver path reports to the
            // caller.
            ReceiveService.connDeviceCallback = cnnectDeviceCallback;
            StaticReceive.rsConnDeviceCallback = cnnectDeviceCallback;
        } else if(JalneNoDeviceModel.RS_DEVICE_WEIGHT == deviceName) {
            // Stored before initSDK so that onCompete below can reach the callback through this
            // static field.
            YKB_CallBack.rsCnnectDeviceCallback = cnnectDeviceCallback;
            QNApiManager.getApi(context).initSDK("YOUR_QN_APP_ID", true, new QNResultCallback() {
                @Override
                public void onCompete(int i) {
                    //打印执行结果
                    RsLog.d("", "云康宝==执行结果校验:" + i);
                    // Only results 1 and 2 are reported, as onException(5) and onException(6); any
                    // other result just logs.
                    if (i == 1) {
                        YKB_CallBack.rsCnnectDeviceCallback.onException(5);
                    } else if(i == 2) {
                        YKB_CallBack.rsCnnectDeviceCallback.onException(6);
                    }
                }
            });
            // The scan is started right after initSDK, not from inside onCompete.
            QNApiManager.getApi(context).startLeScan(null, null, new YKB_CallBack(context));
        } else {
            // For unknown codes the callback is neither stored nor called.
            ToastUtils.show(context,"正在紧锣密鼓开发ing");
        }
    }

    public static void disConnectDevice() {
        // Sends the same broadcast whatever device is connected; the weight path through
        // QNApiManager is not touched here.
        context.sendBroadcast(new Intent("userexit").putExtra("device",0));
    }


    /**
     * Only registers the callback, using the same codes as connectDevice; an unknown code is
     * ignored without any report.
     */
    public static void checkData(int healthType,RSCheckDataCallback checkDataCallback) {
        if(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE == healthType ||
                JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR == healthType ||
                JalneNoDeviceModel.RS_DEVICE_ECG == healthType ||
                JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN == healthType ||
                JalneNoDeviceModel.RS_DEVICE_TEMPERATURE == healthType) {
            StaticReceive.rsCheckDataCallback = checkDataCallback;
        } else if(JalneNoDeviceModel.RS_DEVICE_WEIGHT == healthType) {
            YKB_CallBack.rsCheckDataCallback = checkDataCallback;
        }
    }


}
