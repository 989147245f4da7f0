/*
 * Reads this app's package details through PackageManager, via MyApplication.CONTEXT or a given
 * Context. It can also check whether another package or activity is present. Every version getter
 * catches lookup failure and returns a fallback: an empty PackageInfo, "无", -1 or "".
 */
package com.ixdavex.bybaselib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
	/**
	 * 返回PackageInfo VersionCode VersionName
	 * 
	 * @return
	 */
	public static PackageInfo getPackageInfo() {
		PackageInfo pi = null;

		try {
			PackageManager pm = MyApplication.CONTEXT.getPackageManager();
			pi = pm.getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		// The result is never null. On failure a blank PackageInfo with default fields comes back,
		// so callers can read it without a null check.
		return pi == null ? new PackageInfo() : pi;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 返回 "V"+版本名+"-"+版本标记
	 */
	public static String getVersion() {
		String version = "";
		try {
			PackageManager manager = MyApplication.CONTEXT.getPackageManager();
			PackageInfo info = manager.getPackageInfo(MyApplication.CONTEXT.getPackageName(),
					0);
			// For example, versionName "1.2" becomes "V1.2-" followed by AppConstants.VERSION_TAG.
			version = "V" + info.versionName + "-" + AppConstants.VERSION_TAG;
		} catch (Exception e) {
			e.printStackTrace();
			version = "无";
		}
		return version;
	}

	/**
	 * 判断是否安装了某个应用
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Every installed package name is collected and then matched exactly against packageName.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * 判断某activity是否存在
	 * 
	 * @param context
	 * @param packageName
	 * @param activityName
	 * @return
	 */
	public static boolean isActivityExist(Context context, String packageName,
			String activityName) {
		boolean result = false;
		Intent intent = new Intent();
		// An explicit component means resolveActivity returns non-null only when that exact
		// activity class in that package can be resolved.
		intent.setComponent(new ComponentName(packageName, activityName));
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, 0);
		if (resolveInfo != null) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取应用程序版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays -1 when the app's own package cannot be found.
		int versionCode = -1;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用程序版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails.
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
