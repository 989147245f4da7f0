// Stand-in for the QN scale SDK's result callback: one result code per call.
package com.kitnew.ble;

public interface QNResultCallback {
    void onCompete(int code);
}
