// Stand-in for the QN scale SDK's scan callback: one call per scale found.
package com.kitnew.ble;

public interface QNBleScanCallback extends QNResultCallback {
    void onScan(QNBleDevice device);
}
