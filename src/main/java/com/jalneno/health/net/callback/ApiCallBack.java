/*
 * Defines the callbacks for one API request: a start hook, a finish hook that runs on both success
 * and failure, one path for a parsed ApiResult and one for a MyException.
 */
package com.jalneno.health.net.callback;

import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.app.MyException;

/**
 * 响应回调接口。对于不同的api，只要定义了对应的回调接口，请求时，就必须传递对应的回调实现。这样做的好处在于在方法声明阶段就已经对回调做了约束，否则很容易出现传递错误的回调实现，特别是当各个回调属于同一父类的情况下。
 * 
 */
public interface ApiCallBack<T> {

    /**
     * 请求成功回调。会运行在ui线程里面
     * 
     * @param apiresult
     *            Api解析结果实体。
     * 
     */
    public void onSuccess(ApiResult<T> apiresult);

    /** 失败回调。 */
    public void onError(MyException exception);

    /** 在请求响应完成后的回调。无论成功或失败都会回调这个方法，请不要在这个方法里面做，只有在成功或失败之前都要做的事情。 */
    public void onFinish();

    public void onStart();
}
