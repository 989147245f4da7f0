/*
 * A default ApiCallBack that sorts a reply into overridable hooks and shows toasts for failures.
 * onSuccess splits a reply into three cases: a successful payload, a success with no payload or an
 * empty list, and a server error message. onError is final and hands every exception to onError2,
 * which maps each MyException type to a toast message. Every toast uses SDKParams.Context, so that
 * context must be set before any callback fires.
 */
package com.jalneno.health.net.callback;

import android.content.Context;
import android.widget.Toast;

import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.app.MyException;
import com.jalneno.health.params.SDKParams;
import com.ixdavex.bybaselib.util.Logger;

public class ApiCallBack2<T> implements ApiCallBack<T>
{
	Context context;

	public ApiCallBack2()
	{
	}

	public ApiCallBack2(Context context)
	{
		this(context, "");
	}

	public ApiCallBack2(Context context, String loadMsg)
	{
		// A null context leaves the field null; the toasts below do not read this field.
		if (context != null)
			this.context = context;
	}

	@Override
	public void onSuccess(ApiResult<T> apiresult)
	{
		onSuccess2(apiresult);
	}

	public void onSuccess2(ApiResult<T> apiresult)
	{
		// For example, a success whose payload is an empty list calls onResultNullOrEmptyList,
		// never onMsgSuccess.
		if (apiresult.isSuccess())
		{
			if (apiresult.isEntityNullOrEmptyList())
			{
				onResultNullOrEmptyList(apiresult);
			} else
			{
				onMsgSuccess(apiresult.getEntity());
			}
		} else
		{
			onMsgFailure(apiresult.getErrMsg());
		}

	}

	public void onMsgSuccess(T rs)
	{

	}

	public void onResultNullOrEmptyList(ApiResult<T> apiresult)
	{

	}

	public void onMsgFailure(String errMsg)
	{

		// By default the server's error text is shown as a short toast; override this method to
		// handle the message differently.
		Toast.makeText(SDKParams.Context,errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError(MyException exception)
	{
		// This method is final, so subclasses change error handling by overriding onError2.
		onError2(exception);
	}

	public void onError2(MyException exception)
	{
		Logger.i("ApiCall back2 ex:" + exception.getType() + "  code:" + exception.getCode());
		// 根据异常类型提示用户
		switch (exception.getType())
		{
		case MyException.TYPE_NETWORK:
			Toast.makeText(SDKParams.Context,"网络不可用！请检查网络连接！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_IO:
			Toast.makeText(SDKParams.Context,"连接服务器失败！请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_RUN:
			Toast.makeText(SDKParams.Context,"其他异常！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_JSON:
			Toast.makeText(SDKParams.Context,"返回数据解析错误！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_TIMEOUT:
			Toast.makeText(SDKParams.Context,"请求超时！请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_404:
			Toast.makeText(SDKParams.Context,"服务接口不存在！请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_500:
			Toast.makeText(SDKParams.Context,"服务异常", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_NODATA:
			Toast.makeText(SDKParams.Context,"返回数据为空！", Toast.LENGTH_SHORT).show();
			break;
		case MyException.TYPE_400:
			Toast.makeText(SDKParams.Context,"连接服务器失败！请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public void onStart()
	{

	}
}
