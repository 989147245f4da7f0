/*
 * Mutable static fields for a log tag, log level and android Context, plus two final URL strings.
 */
package com.jalneno.health.params;

import android.content.Context;

public class SDKParams {

	public static String LOG_TAG = "Test";
	public static int LOG_LEVEL = 6;
	public static final String SEND_DATA_URL="";
	public static final String SEND_BLOOD_PRESSURE_URL="";
	public static Context Context;

}
