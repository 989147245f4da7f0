/*
 * String key constants whose values are their own names in lowercase, so all values are distinct
 * and any code reading the same keys must match them exactly.
 */
package com.jalneno.health.params;

public class ShareParams {

	/** 用户id */
	public static final String USER_ID = "user_id";

	/** 用户出生日期 */
	public static final String USER_BIRTH = "user_birth";

	/** 用户性别 */
	public static final String USER_GENDER = "user_gender";

	/** 用户身高 */
	public static final String USER_HEIGHT = "user_height";

	public static final String VERSON_DB = "verson_db";

	public static final String APP_PACKGE_NAME = "app_packge_name";

	public static final String RS_HEALTH_MODE = "rs_health_mode";
	
}
