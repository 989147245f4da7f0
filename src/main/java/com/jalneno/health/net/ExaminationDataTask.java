/*
 * Uploads examination readings to a server. The blood-pressure upload builds a JSON object holding
 * a type and a value, then posts it synchronously inside an AsyncTaskWrapper's background step.
 * The reply is parsed into an ApiResult whose payload is the Msg's string responseData, and it is
 * delivered to the callback on the UI thread.
 */
package com.jalneno.health.net;

import com.google.gson.reflect.TypeToken;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.jalneno.health.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.app.MyException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descroption 体检数据上传http请求
 */
public class ExaminationDataTask
{

	private static final String ENDPOINT = "http://ip.taobao.com";


	/**
	 *  上传 心电数据
	 */
	public static void SendECGData()
	{
	}

	/**
	 *  上传 血糖数据
	 */
	public static void SendBloodsugarData()
	{


	}

	/**
	 *  上传 血压数据
	 */
	public static void SendBloodpressureData(final ApiCallBack<String> callBack){
		AsyncTaskWrapper<String> adTask = new AsyncTaskWrapper<String>(callBack) {

			@Override
			public String onGetData() throws MyException {

				JSONObject json= new JSONObject();;
				try
				{
					json.put("type","bloodpressure");
					json.put("value","86");
				} catch (JSONException e)
				{
					e.printStackTrace();
					// The JSON error is rethrown as a MyException, so doInBackground stores it and
					// the callback gets onError.
					throw MyException.json(e);
				}

				String requestUrl = "";
				// This blocks until the server replies; it is allowed here only because onGetData
				// runs on the AsyncTask's background thread.
				return OkHttpUtil.postSync(requestUrl, json);
			}

			@Override
			public ApiResult onParseJson(String json) throws Exception {

				// The anonymous TypeToken subclass keeps Msg<String> as a type at runtime, so the
				// second Gson parse types responseData as a String.
				return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {});
			}

		};
		// An AsyncTask may run only once and must be started from the UI thread, so each call
		// creates a new task.
		adTask.execute();
	}

	/**
	 *  上传 体温数据
	 */
	public static void SendTemperatureData()
	{


	}

	/**
	 *  上传 血氧数据
	 */
	public static void SendBloodoxygenData()
	{


	}

	/**
	 *  上传 体重数据
	 */
	public static void SendWeightData()
	{


	}

}
