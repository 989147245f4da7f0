package com.jalneno.health.model;

/**
 * 请求体验证信息实体
 */
public  class DeviceModel {
	/**
	 * Public fields only; these are device and app details sent for verification.
	 */
	public String devid;//框架的机器码
	public String ismi;//应用移动id号
	public String man;//制造商
	public String model;//制造商的内部名称
	public String platform;//操作系统
	public String app_packageName;//当前应用的包名
	public String app_versionCode;//当前应用的版本
	public String exam_device_version;//测量设备的版本
	public String exam_device_Name;//测量设备名称
	public String exam_device_btName;//蓝牙设备名称
	public String exam_device_btMacAdd;//蓝牙设备地址
}
