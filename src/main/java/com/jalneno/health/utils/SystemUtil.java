package com.jalneno.health.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

	/**
	 * The versionName of the package that hosts the SDK, "" if it has none.
	 */
	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
