package com.jalneno.health.model;

/**
 *  健康数据类型
 */
public class JalneNoDeviceModel {
	/**
	 * JalneNoAgent matches these codes by equality; only WEIGHT uses the scale path.
	 */
	public final static int RS_DEVICE_BLOOD_PRESSURE = 0x00;//血压
	public final static int RS_DEVICE_BLOOD_OXYGEN = 0x10;//血氧
	public final static int RS_DEVICE_TEMPERATURE = 0x30;//体温
	public final static int RS_DEVICE_BLOOD_SUGAR = 0x20;//血糖
	public final static int RS_DEVICE_ECG = 0x40;//心电
	public final static int RS_DEVICE_WEIGHT = 0x50;//体重
	
}
