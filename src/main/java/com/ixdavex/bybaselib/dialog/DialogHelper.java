/*
 * Static factories that build a WaitDialog with the dialog_waiting style and set its message. Each
 * factory catches any exception from construction or setMessage, prints it and returns whatever
 * was built. The caller can therefore get null, or a dialog whose message was never set.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Activity;
import android.content.Context;

import com.ixdavex.bybaselib.R;

public class DialogHelper {

	/*
	 * 显示请求数据进度条
	 */
	public static WaitDialog getWaitDialog(Context context, String messageId) {
		WaitDialog dialog = null;
		try {
			dialog = new WaitDialog(context, R.style.dialog_waiting);
			dialog.setMessage(messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * Takes an int resource id, which goes to setMessage(int) rather than the String overload.
	 */
	public static WaitDialog getWaitDialog(Activity context, int messageId) {
		WaitDialog dialog = null;
		try {
			dialog = new WaitDialog(context, R.style.dialog_waiting);
			dialog.setMessage(messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static WaitDialog getWaitDialog(Activity context, String titleId) {
		WaitDialog dialog = null;
		try {
			dialog = new WaitDialog(context, R.style.dialog_waiting);
			dialog.setMessage(titleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/*
	 * 显示支持通过返回键关闭的等待进度条
	 */
	public static WaitDialog getCancelableWaitDialog(Activity context, String titleId) {
		WaitDialog dialog = null;
		try {
			dialog = new WaitDialog(context, R.style.dialog_waiting);
			dialog.setMessage(titleId);
			// Only this factory sets cancelable to true, so the back key can close it; the others
			// keep WaitDialog's own setting.
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

}
