/*
 * Holds one server reply: an error message, a payload of type T and the server's code. A reply
 * counts as successful exactly when errMsg is empty, so any method that stores a non-empty message
 * turns it into a failure. The static factories parse a JSON reply into Msg and fill the payload
 * on success, or the message and code on failure. Callbacks then branch on isSuccess and
 * isEntityNullOrEmptyList.
 */
package com.ixdavex.bybaselib.net.utils;

import com.google.gson.reflect.TypeToken;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.parambean.Status;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.List;

/**
 * @ClassName: ApiResult
 * @Description 服务器返回的信息封装类
 */
public class ApiResult<T> {

	public String errMsg;

	public T param;

	/** The server's code of the reply, e.g. "200"; an expired token carries "40103". */
	public String code;

	public ApiResult() {

	}

	public boolean isSuccess() {
		return StringUtils.isEmpty(errMsg);
	}

	public String getErrMsg() {
		return errMsg;
	}

	public ApiResult<T> setErrMsg(String errMsg) {
		this.errMsg = errMsg;
		return this;
	}

	public String getCode() {
		return code;
	}

	public ApiResult<T> setCode(String code) {
		this.code = code;
		return this;
	}

	public T getEntity() {
		return param;
	}

	public ApiResult<T> setEntity(T t) {
		this.param = t;
		return this;
	}

	/**
	 * An empty list counts the same as no payload. For example, an ArrayList of size 0 returns
	 * true.
	 */
	public boolean isEntityNullOrEmptyList() {
		return param == null || (param instanceof List && ((List<?>) param).size() == 0);
	}

	/**
	 * 将简单状态信息构造成ApiResult
	 * 
	 * @param json
	 * @return
	 */
	public static <T> ApiResult<T> createBySimpleMsgStr(String json) {
		// The JSON is parsed as a raw Msg only to read the success flag, the message and the code.
		Msg<String> p = GsonUtil.fromJson(json, Msg.class);
		if (p.isSuccess()) {
			ApiResult<Msg<String>> r = new ApiResult<Msg<String>>();
			r.setEntity(p);
			// On success the whole Msg object becomes the payload, not its responseData, and it is
			// cast to the caller's T.
			return (ApiResult<T>) r.setCode(p.getCode());
		} else {
			return new ApiResult<T>().setErrMsg(p.getMessage()).setCode(p.getCode());
		}
	}

	public static <T> ApiResult<T> createBySimpleMsgBean(String json, TypeToken typeToken) {
		Msg<String> p = GsonUtil.fromJson(json, Msg.class);
		if (p.isSuccess()) {
			// The JSON is parsed a second time with the caller's TypeToken, so that responseData
			// gets its generic type; only that field is kept as the payload.
			Msg<T> msgbean = (Msg<T>) GsonUtil.fromJson(json, typeToken);
			ApiResult<T> r = new ApiResult<T>();
			r.setEntity(msgbean.getResponseData());
			return r.setCode(p.getCode());
		} else {
			return new ApiResult<T>().setErrMsg(p.getMessage()).setCode(p.getCode());
		}
	}

	/**
	 * Sets the message only when the payload is a Status whose state equals status; any other
	 * payload leaves the result unchanged.
	 */
	public ApiResult<T> setErrMsg(int status, String msg) {
		if (param instanceof Status) {
			if (((Status) param).getState() == status) {
				this.setErrMsg(msg);
			}
		}
		return this;
	}

}
