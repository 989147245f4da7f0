package com.jalneno.health.net;

/**
 * @descroption 用户和设备以及应用相关信息上传http请求
 */
public class BasicInfoTask
{

	/**
	 * 上传 应用信息
	 */
	public static void SendAppInfo()
	{

	}

	/**
	 *  上传 用户和设备信息
	 */
	public static void SendUserAndDeviceInfo()
	{

	}
}
