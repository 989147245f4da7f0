/*
 * Default ApiCallBack that routes results and errors to finer hooks with toast-based defaults.
 * onSuccess passes to onSuccess2, which splits a result into empty, entity or server-failure
 * cases. On a failure whose code contains 40103, it sends a logged-in user back to the login
 * screen. onError is final and always goes to onError2, which toasts a message chosen by error
 * type; subclasses override the hooks rather than the interface methods.
 */
package com.ixdavex.bybaselib.net.callback;

import android.content.Context;
import android.content.Intent;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 扩展后的ApiCall back
 *
 * @param <T>
 */
public class ApiCallBack2<T> implements ApiCallBack<T> {
	/**
	 * Optional context; it stays null with the no-argument constructor or when null is passed.
	 */
	Context context;

	public ApiCallBack2() {
	}

	public ApiCallBack2(Context context) {
		this(context, "");

	}

	public ApiCallBack2(Context context, String loadingMsg) {
		if (context != null) {
			this.context = context;
		}
	}

	@Override
	public void onSuccess(ApiResult<T> result) {
		onSuccess2(result);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	/**
	 * Final so that subclasses customise error handling only through onError2.
	 */
	@Override
	public final void onError(MyException ex) {
		onError2(ex);
	}

	/**
	 * A successful result goes to onResultNullOrEmptyList when its entity is null or an empty
	 * list, and otherwise its entity goes to onMsgSuccess.
	 */
	public void onSuccess2(ApiResult<T> result) {
		if (result.isSuccess()) {
			// 判断是否为空
			if (result.isEntityNullOrEmptyList()) {
				onResultNullOrEmptyList(result);
			} else {
				onMsgSuccess(result.getEntity());
			}
		} else {
			// The failure message is shown before any re-login handling, so a subclass overriding
			// onMsgFailure still gets the redirect below.
			onMsgFailure(result.getErrMsg());
			//让用户重新登录
			if (StringUtils.isNotBlank(result.getCode()) && result.getCode().contains("40103")) {

				// No redirect happens while the login activity, matched by its class name, is the
				// current activity.
				if ("com.lorvito.doctor.ui.activity.LoginActivity".equals(AppManager.getAppManager().currentActivity().getComponentName().getClassName()))
					return;

				//已经登录才跳转登录页面
				if (!StringUtils.isNotBlank(UserDao.getUserLoginPwd()))
					return;

				// Clearing the saved password first means later responses with the same code stop
				// at the password check above, so the redirect runs once until the user logs in
				// again.
				UserDao.setUserLoginPwd("");
				Logger.e("跳到登录页面");

				AppManager.getAppManager().finishOtherActivity();
				// The login screen is started by intent action from the current activity, which
				// then finishes; all other activities were finished on the line before.
				Intent intent = new Intent();
				intent.setAction("com.lorvito.doctor.ui.activity.LoginActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				AppManager.getAppManager().currentActivity().startActivity(intent);
				AppManager.getAppManager().currentActivity().finish();
			}
		}
	}

	public void onResultNullOrEmptyList(ApiResult<T> result) {
	}

	public void onMsgSuccess(T entity) {
	}

	/**
	 * Default failure handling just toasts the server message; override it to replace the toast.
	 */
	public void onMsgFailure(String message) {
		PopupUtil.toast(message);
	}

	public void onError2(MyException ex) {
		Logger.i("ApiCall back2 ex:" + ex.getType() + "  code:" + ex.getCode());
		// A LOG_LEVEL of 6 selects messages that name the exact failure kind. Any other level uses
		// a shorter, informal set in which several types share one message.
		if (AppConstants.LOG_LEVEL == 6) {
			switch (ex.getType()) {
				case MyException.TYPE_NETWORK:
					PopupUtil.toast("网络不可用！请检查网络连接！");
					break;
				case MyException.TYPE_IO:
					PopupUtil.toast("连接服务器失败！请稍后再试！");
					break;
				case MyException.TYPE_RUN:
					PopupUtil.toast("其他异常！");
					break;
				case MyException.TYPE_JSON:
					PopupUtil.toast("返回数据解析错误！");
					break;
				case MyException.TYPE_TIMEOUT:
					PopupUtil.toast("请求超时！请稍后再试！");
					break;
				case MyException.TYPE_404:
					PopupUtil.toast("服务接口不存在！请稍后再试！");
					break;
				case MyException.TYPE_500:
					PopupUtil.toast("服务异常");
					break;
				case MyException.TYPE_NODATA:
					PopupUtil.toast("返回数据为空！");
					break;
				case MyException.TYPE_400:
					PopupUtil.toast("连接服务器失败！请稍后再试！");
					break;
				default:
					PopupUtil.toast("连接服务器发生错误，请稍候再试！");
					break;
			}
		} else {
			switch (ex.getType()) {
				case MyException.TYPE_NETWORK:
					PopupUtil.toast("貌似网络不太稳定，一会再试。");
					break;
				case MyException.TYPE_JSON:
				case MyException.TYPE_NODATA:
					PopupUtil.toast("貌似数据出了问题，开发哥哥正在加班加点解决。");
					break;
				case MyException.TYPE_RUN:
					PopupUtil.toast("异常情况，已经在处理，请耐心等待。");
					break;
				case MyException.TYPE_TIMEOUT:
					PopupUtil.toast("请求超时，请重试");
					break;
				default:
					PopupUtil.toast("服务器从架子上掉下去了，摔得头晕眼花");
					break;
			}

		}
	}

}
