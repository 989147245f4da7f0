// Stand-in for the QN scale SDK: its app-id check accepts no id here, and no scale is in range, so a scan finds nothing.
package com.kitnew.ble;

import android.content.Context;

import java.util.Date;

public class QNApiManager {
    private static final int APP_ID_REFUSED = 1;
    private static QNApiManager api;

    public static synchronized QNApiManager getApi(Context context) {
        if (api == null) {
            api = new QNApiManager();
        }
        return api;
    }

    public void initSDK(String appId, boolean debug, QNResultCallback callback) {
        callback.onCompete(APP_ID_REFUSED);
    }

    public void startLeScan(String deviceName, String mac, QNBleScanCallback callback) {
    }

    public void stopScan() {
    }

    public void autoConnect(String userId, int height, int gender, Date birthday, QNBleCallback callback) {
    }
}
