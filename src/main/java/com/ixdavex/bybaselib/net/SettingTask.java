/*
 * Sends an error log with device and app details to the server, and builds the app's version
 * label. submitErrLog collects the fields into a JSON object inside onGetData and posts it.
 * onParseJson then reads the reply as a plain message result for the ApiCallBack. getVersion
 * supplies the soft_version field.
 */
package com.ixdavex.bybaselib.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingTask {

	public static void submitErrLog(final String content, final ApiCallBack callback) {
		new AsyncTaskWrapper(callback) {

			@Override
			public String onGetData() throws MyException {
				// This runs on the background thread inside onGetData.
				String deviceId = ((TelephonyManager) MyApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				String url = AppConstants.HOST_URL + "/errlog/submitErrLog";
				JSONObject object = new JSONObject();
				// If any put throws, the stack trace is printed and the object is still posted
				// with only the fields added before the failure.
				try {
					object.put("phone_model", Build.MODEL);
					object.put("phone_os_type", 2);
					object.put("phone_os_version", Build.VERSION.RELEASE);
					object.put("device_no", deviceId);
					object.put("content", content);
					// The soft_id field carries the stored user token, and phone_no carries the
					// stored doctor phone number.
					object.put("soft_id", UserDao.getUserToken());
					object.put("soft_version", SettingTask.getVersion());
					object.put("soft_name", "android医生端");
					object.put("phone_no", UserDao.getDoctorPhoneNo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return OkHttpUtil.postSync(url, object);
			}

			@Override
			public ApiResult onParseJson(String jsonData) throws Exception {
				return ApiResult.createBySimpleMsgStr(jsonData);
			}
		}.execute();
	}

	/**
	 * Builds a label such as V1.2.0-beta from a versionName of 1.2.0 and a VERSION_TAG of beta.
	 * Any exception while looking up package info yields the placeholder 无 instead of propagating,
	 * so the error log can still be sent.
	 */
	public static String getVersion() {
		try {
			PackageInfo packageInfo = MyApplication.CONTEXT.getPackageManager().getPackageInfo(
					MyApplication.CONTEXT.getPackageName(), 0);
			return "V" + packageInfo.versionName + "-" + AppConstants.VERSION_TAG;
		} catch (Exception e) {
			e.printStackTrace();
			return "无";
		}
	}

}
