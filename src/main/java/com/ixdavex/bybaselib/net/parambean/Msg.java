/*
 * Wraps every server reply as a string code, a message and a typed payload, exposing only getters.
 * Success is decided solely by the code matching SUCCESS.
 */
package com.ixdavex.bybaselib.net.parambean;

/**
 * 服务器返回的信封：{"code":"200","message":"…","responseData":…}，code 为 "200" 时成功
 */
public class Msg<T> {

    public static final String SUCCESS = "200";

    private String code;
    private String message;
    private T responseData;

    public boolean isSuccess() {
        // Calling equals on the constant makes a missing code safe: null yields false instead of
        // throwing.
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResponseData() {
        return responseData;
    }
}
