package com.ixdavex.bybaselib.net.callback;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.utils.ApiResult;

/**
 * 回调接口
 *
 * @param <T>
 */
public interface ApiCallBack<T> {

    /**
     * 开始时调用
     */
    void onStart();

    /**
     * 成功时调用
     *
     * @param result
     */
    void onSuccess(ApiResult<T> result);

    /**
     * 失败时调用
     *
     * @param ex
     */
    void onError(MyException ex);

    /**
     * 完成后调用
     */
    void onFinish();

}
