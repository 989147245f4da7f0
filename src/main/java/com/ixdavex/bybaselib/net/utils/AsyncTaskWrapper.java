/*
 * Runs one request as an AsyncTask. It checks the network, then calls the subclass's onGetData
 * and, for a non-empty reply, onParseJson, all on the background thread. Every failure is stored
 * in execException instead of being thrown. onPreExecute and onPostExecute then report the outcome
 * to the callback on the UI thread, in the order onStart, onFinish, and then onSuccess or onError.
 */
package com.ixdavex.bybaselib.net.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;

/**
 * @ClassName: AsyncTaskWrapper
 * @Description 对异步请求加载包装
 * Params is Object: callers that use the class raw call execute() with an Object[], typed
 * callers with none, and both must reach doInBackground.
 */
public abstract class AsyncTaskWrapper<T> extends AsyncTask<Object, Integer, Object> {

	final ApiCallBack<T> callBack;

	/**
	 * A null value after the background step is what selects onSuccess; any stored exception
	 * selects onError.
	 */
	MyException execException;

	public AsyncTaskWrapper(ApiCallBack<T> callBack) {
		this.callBack = callBack;
	}

	protected Object doInBackground(Object... params) {

		if (!OkHttpUtil.isNetworkOn()) {

			execException = MyException.network(null);
			return null;
		}

		try {
			String json = onGetData();

            if (!TextUtils.isEmpty(json)) {
                try {
                    // Exceptions from parsing are stored as a JSON-type MyException, so a
                    // malformed reply reaches onError rather than onSuccess.
                    return onParseJson(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                    execException = MyException.json(ex);
                    return null;
                }
            } else {
                // An empty or null reply is reported as no-data and is never parsed.
                execException = MyException.noData(null);
            }
        } catch (MyException ex) {
            execException = ex;
        }
        return null;
    }

	@Override
	protected void onPostExecute(Object result) {

		if (callBack == null) {
			return;
		}
		// onFinish runs before either result callback, whether the request succeeded or failed.
		callBack.onFinish();
		if (execException == null) {
			callBack.onSuccess((ApiResult<T>) result);
		} else {
			callBack.onError(execException);
		}
	}

	@Override
	protected void onPreExecute() {
		if (callBack != null) {
			callBack.onStart();
		}
	}

	protected abstract String onGetData() throws MyException;

	protected abstract ApiResult<T> onParseJson(String json) throws Exception;

	@Override
	protected void onProgressUpdate(Integer... values) {
	}
}
