package com.jalneno.health.model;

/**
 * 请求体验证信息实体
 */
public class CheckModel {
	/**
	 * Public fields only; this is a plain holder for the verification request.
	 */
	public String appkey;
	public String model;//制造商的内部名称
	public String devid;//框架的机器码
	public String ismi;//应用移动id号
	public String man;//制造商
	public String app_packageName;//当前应用的包名
	public String platform;//操作系统
}
