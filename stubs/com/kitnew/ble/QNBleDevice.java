// Stand-in for a QN Bluetooth scale found by a scan.
package com.kitnew.ble;

public class QNBleDevice {
}
