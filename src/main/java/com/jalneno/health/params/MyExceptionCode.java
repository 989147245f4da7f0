/*
 * Sequential int codes 0 through 6 naming validation failures for user profile fields and SDK
 * checks; the class holds no logic.
 */
package com.jalneno.health.params;

public class MyExceptionCode {

	/** Id为空 */
	public static final int ID_NOT_NULL = 0;
	
	/** 身高为空 */
	public static final int HEIGHT_NOT_NULL = 1;
	
	/** 性别不能为空 */
	public static final int GENDER_NOT_NULL = 2;
	
	/** 出生日期为空 */
	public static final int BIRTH_NOT_NULL = 3;
	
	/** 日期格式有误 */
	public static final int BIRTH_FORMAL_ERROR = 4;
	
	/**  5 id 没有检测*/
	public static final int APPID_NOT_CHECK = 5;
	
	/**  6 SDK的版本过低*/
	public static final int SDK_VERSION_TOO_LOW = 6;
}
