package com.jalneno.health.utils;

import android.util.Log;

import com.jalneno.health.params.SDKParams;

/**
 * Debug log of the SDK, under its log tag.
 */
public class RsLog {

	public static void d(String tag, String msg) {
		Log.d(SDKParams.LOG_TAG, tag + msg);
	}
}
