/*
 * Offers blocking HTTP POST helpers over one shared OkHttpClient with 20-second timeouts. Each
 * postSync overload builds a JSON body with getHeader's headers and executes the request on the
 * calling thread. It returns the body text on a 2xx status and otherwise throws a MyException
 * built from the status code or from the caught exception. Small helpers cover form bodies,
 * cancelling by tag, MIME lookup, query strings, the network check and a paging block.
 */
package com.jalneno.health.net.utils;

import android.net.ConnectivityManager;
import android.webkit.MimeTypeMap;

import com.ixdavex.bybaselib.app.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.AESUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil
{

	/**
	 * There is one client for every request, so the timeouts in the static block and cancel(tag)
	 * apply to all of them.
	 */
	private static final OkHttpClient mOkHttpClient = new OkHttpClient();

	/**
	 * 设置超时
	 */
	static
	{
		// A connect, write or read that takes longer than 20 seconds fails with an exception,
		// which postSync wraps through MyException.exception(ex).
		mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
		mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
	}

	/**
	 * 设置默认头信息
	 * @return
     */
	public static Headers getHeader(){
		// A new SimpleDateFormat is made on each call because the class is not thread-safe and
		// concurrent postSync calls would otherwise share one instance.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> map = new HashMap<String, String>();
		// Content-Type is always set, so every request made through these headers says it carries
		// JSON.
		map.put("Content-Type", "application/json");
		if (StringUtils.isNotBlank(""))
		{
			map.put("userId", "123456");
			try
			{
				map.put("encryptData", AESUtil.encrypt("userId="
						+ "123456" + "&timespan="
						+ DateUtil.getStringToDate(format.format(new Date(System
						.currentTimeMillis()))), "YOUR_32_CHARACTER_AES_KEY_HERE!!"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Logger.d(map.toString());
		return Headers.of(map);
	}

	/**
	 * 该不会开启异步线程。
	 * @param url
	 * @param param
	 * @return
	 * @throws MyException
	 */
	public static String postSync(String url,String param) throws MyException
	{
		// execute() blocks the caller, so this method belongs on a background thread such as
		// AsyncTaskWrapper.onGetData.
		Logger.i("url:"+url);
		Logger.i("param:"+param);
		try
		{
		RequestBody body = RequestBody.create(contentType, param);
		Request request = new Request.Builder().url(url).headers(getHeader()).post(body).build();
		Response response = mOkHttpClient.newCall(request).execute();
			if (!response.isSuccessful())
			{
				// The body is closed before throwing so the connection is released. For example, a
				// 404 becomes MyException.exception(404).
				response.body().close();
				throw MyException.exception(response.code());
			}
			String result = response.body().string();
			Logger.i("result:"+result);
			return result;
		}catch (Exception ex){

			Logger.i("Test", "Request Exception:", ex);
			// The status-code MyException thrown above is caught by this same block, so it is
			// rethrown as it is rather than being wrapped a second time.
			if(ex instanceof MyException){
				throw (MyException) ex;
			}
			throw MyException.exception(ex);
		}
	}

	public static String postSync(String url,JSONObject json) throws MyException
	{
		try
		{
			Logger.i("url:"+url);
			// A null json throws a NullPointerException here, inside the try, so it surfaces as
			// MyException.exception(ex).
			Logger.i("param:"+json.toString());
			RequestBody body = RequestBody.create(contentType, json.toString());
			Request request = new Request.Builder().url(url).headers(getHeader()).post(body).build();
			Response response = mOkHttpClient.newCall(request).execute();
			if (!response.isSuccessful())
			{
				response.body().close();
				throw MyException.exception(response.code());
			}
			String result = response.body().string();
			Logger.i("result:"+result);
			return result;
		}catch (Exception ex){

			Logger.i("Test", "Request Exception:", ex);
			if(ex instanceof MyException){
				throw (MyException) ex;
			}
			throw MyException.exception(ex);
		}
	}

	/**
	 * 同步 Post请求提交参数形式，附带tag
	 * @param url
	 * @param param
	 * @return
     * @throws MyException
     */
	public static String postSync(String url, String param, Object tag) throws MyException
	{
		try
		{
		Logger.i("url:"+url);
		Logger.i("param:"+param);
		RequestBody body = RequestBody.create(contentType, param);
		Request request = new Request.Builder()
				.url(url)
				.headers(getHeader())
				.post(body)
				.tag(tag)
				.build();
		Response response = mOkHttpClient.newCall(request).execute();
		if (!response.isSuccessful())
		{
			response.body().close();
			throw MyException.exception(response.code());
		}
			String result = response.body().string();
			Logger.i("result:"+result);
		return result;

		}catch (Exception ex){
			Logger.i("Test", "Request Exception:", ex);
			if(ex instanceof MyException){
				throw (MyException) ex;
			}
			throw MyException.exception(ex);
		}
	}

	/**
	 * 构造表单请求体
	 *
	 * @param params
	 * @return
	 */
	private static RequestBody getRequestBody(Map<String, String> params)
	{

		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Entries are form-encoded in the map's iteration order, which is unspecified for a
		// HashMap.
		for (Map.Entry<String, String> me : params.entrySet())
		{

			builder.add(me.getKey(), me.getValue());

		}
		return builder.build();
	}

	/**
	 * 通过tag取消请求
	 * @param mark
     */
	public static void cancel(Object mark)
	{
		// This affects only requests built with this tag, and among these helpers only the
		// three-argument postSync sets one.
		mOkHttpClient.cancel(mark);
	}


    /**
     * Every postSync body is sent with this JSON UTF-8 media type.
     */
    public static final MediaType contentType=MediaType.parse("application/json; charset=utf-8");
	public static final MediaType MEDIA_TYPE_MARKDOWN
			= MediaType.parse("text/x-markdown; charset=utf-8");
	public static final MediaType MEDIA_TYPE_STREAM
			= MediaType.parse("application/octet-stream; charset=utf-8");

	private static String getExtension(File file)
	{
		String path = file.getName();
		int i = path.lastIndexOf(".");
		// Requiring i > 0 makes a leading-dot name such as ".nomedia" return an empty string,
		// while "a.tar.gz" returns "gz".
		if (i > 0)
		{
			return path.substring(i + 1);
		}
		return "";
	}

	public static String getMimeType(File file)
	{
		String extension = getExtension(file);
		// MimeTypeMap returns null for an extension it does not know, including an empty one.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}


	/**
	 * 拼接一个 字符串参数。
	 * @param param
	 * @return
     */
	public static String getParamString(Map<String, String> param){
		// For example, {a=1, b=2} gives "a=1&b=2" in the map's iteration order, and an empty map
		// gives "". Values are appended without URL-encoding.
		StringBuffer stringBuffer = new StringBuffer();
		for(Map.Entry<String, String> entry:param.entrySet() ) {
			stringBuffer.append(entry.getKey());
			stringBuffer.append("=");
			stringBuffer.append(entry.getValue());
			stringBuffer.append("&");
		}
		if(stringBuffer.length()>0)stringBuffer.deleteCharAt(stringBuffer.length()-1);
		return stringBuffer.toString();
	}

    /**
     *
     * 获取网络是否可用。正常使用还需要进一步验证
     * @return
     */
    public static  boolean isNetworkOn() {
        // SDKParams.Context must be set before this is called; with no active network
        // getActiveNetworkInfo returns null, which yields false.
        ConnectivityManager cm = (ConnectivityManager) SDKParams.Context.getSystemService(SDKParams.Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable();
    }

    /** 为JsonObject的参数对象，根据传递进来的页码根数，新增分页信息。 */
    public static void addPage(JSONObject json, String curPage, String pageSize) throws JSONException {
        // For example, ("1", "20") adds "pageInfo":{"currentPage":"1","pageSize":"20"} with the
        // values as strings, replacing any pageInfo already in json.
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("currentPage", curPage);
        pageInfo.put("pageSize", pageSize);
        json.put("pageInfo", pageInfo);
    }
}
