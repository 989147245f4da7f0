package com.jalneno.health.model;

/**
 * 运行状态
 */
public class JalneNoRunModel {
	/**正常运行 */
	public static final int RS_NORMAL = 0x00;
	/**开发者  */
	public static final int RS_DEVELOPER = 0x10;
}
