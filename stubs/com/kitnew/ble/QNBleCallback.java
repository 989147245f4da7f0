// Stand-in for the QN scale SDK's connection callback: connection state and measurements of one scale.
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback extends QNResultCallback {
    void onConnectStart(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onReceivedData(QNBleDevice device, QNData data);

    void onReceivedStoreData(QNBleDevice device, List<QNData> storeData);

    void onUnsteadyWeight(QNBleDevice device, float weight);
}
