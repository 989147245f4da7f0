package com.jalneno.health.net.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalneno.health.net.callback.ApiCallBack;
import com.jalneno.health.params.MyException;

/**
 * @ClassName: AsyncTaskWrapper
 * @Description 对异步请求加载包装
 */
public abstract class AsyncTaskWrapper extends AsyncTask<Void, Integer, Object> {

	final ApiCallBack callBack;

	/**
	 * Set at most once in doInBackground. A non-null value sends onPostExecute to onError instead
	 * of onSuccess.
	 */
	MyException execException;

	public AsyncTaskWrapper(ApiCallBack callBack) {
		this.callBack = callBack;
	}

	protected Object doInBackground(Void... params) {

		// Checked first so that no request is sent without an active network.
		if (!OkHttpUtil.isNetworkOn()) {

			execException = MyException.network(null);
			return null;
		}

		try {
			String json = onGetData();

            // A null or empty body is reported as noData and never reaches the parser.
            if (!TextUtils.isEmpty(json)) {
                try {
                    return onParseJson(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                    // Any parser exception, including runtime ones, becomes a json-type
                    // MyException.
                    execException = MyException.json(ex);
                    return null;
                }
            } else {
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
		// onFinish runs before onSuccess or onError, so anything reset there is done before the
		// result arrives.
		callBack.onFinish();
		if (execException == null) {
			callBack.onSuccess((ApiResult) result);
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

	public abstract String onGetData() throws MyException;

	public abstract ApiResult onParseJson(String json) throws Exception;

	@Override
	protected void onProgressUpdate(Integer... values) {
	}
}
