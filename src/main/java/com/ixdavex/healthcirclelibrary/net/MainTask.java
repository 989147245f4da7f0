/*
 * Fetches the health circle square data with one AsyncTaskWrapper request. onGetData posts an
 * empty JSON body with postSyncNoAES, onParseJson decodes the reply as
 * Msg<HealthCircleSquareBaen>, and the result goes to callBack.
 */
package com.ixdavex.healthcirclelibrary.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.healthcirclelibrary.bean.HealthCircleSquareBaen;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class MainTask {
    public static final void getHealthCircleSquareDataList(final ApiCallBack2<HealthCircleSquareBaen> callBack){
        new AsyncTaskWrapper<HealthCircleSquareBaen>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url= AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/getHealthCircleSquareDataList";
                // The body is empty, so the request carries no user ID or paging, unlike the other
                // health circle calls. Nothing is put, so no JSONException can arise and no try
                // block is needed.
                JSONObject params=new JSONObject();
                return OkHttpUtil.postSyncNoAES(url,params);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<HealthCircleSquareBaen>> typeToken=new TypeToken<Msg<HealthCircleSquareBaen>>(){};
                return ApiResult.createBySimpleMsgBean(data,typeToken);
            }
        }.execute();
    }
}
