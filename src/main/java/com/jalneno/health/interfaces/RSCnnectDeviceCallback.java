package com.jalneno.health.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * rs connect rsdevice callback
 */
public interface RSCnnectDeviceCallback {
	/**
	 * 开始链接
	 */
	public void onStartConnect();
	
	/**
	 * 链接成功
	 * @param device 链接成功的设备
	 */
	public void onConnectSuccess(BluetoothDevice device, int type);
	
	/**
	 * 链接失败
	 */
	public void onConnectFail();
	
	/**
	 * 断开连接
	 */
	public void onDisconnect();
	
	/**
	 * 停止链接
	 */
	public void onStopConnect();

	/**
	 * 异常
	 */
	public void onException(int flag);
}
