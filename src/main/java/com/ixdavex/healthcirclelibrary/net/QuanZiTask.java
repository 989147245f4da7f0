/*
 * Issues health circle list, detail and join requests, each as an AsyncTaskWrapper subclass. Its
 * onGetData builds a JSON body and posts it to HOST_BASE_URL with postSyncNoAES, and its
 * onParseJson decodes the reply into a Msg. Every request identifies the caller by
 * QuanZiDao.getQuanZiUserId() and QuanZiConstans.USERROLE, read when the body is built. The list
 * and detail requests page their results through GsonUtil.getPageInfoJson, while the join request
 * sends only the circle ID. A JSONException while filling params becomes MyException.json.
 */
package com.ixdavex.healthcirclelibrary.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.healthcirclelibrary.QuanZiConstans;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanZiTask {
    /**
     * 获取健康圈列表
     * @param condition
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public static void getHealthCircleDataByCondition(final String condition,final String isMyHealthCircle, final int currentPage,final int pageSize,final ApiCallBack2<List<QuanZiBean>> callBack){
        new AsyncTaskWrapper<List<QuanZiBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url=AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/getHealthCircleDataByCondition";
                JSONObject params=new JSONObject();
                try {
                    params.put("condition",condition);
                    params.put("accountId",QuanZiDao.getQuanZiUserId());
                    params.put("userRole",QuanZiConstans.USERROLE);
                    // isMyHealthCircle is a String supplied by the caller and forwarded unchanged
                    // alongside condition.
                    params.put("isMyHealthCircle",isMyHealthCircle);
                    // currentPage and pageSize come straight from the caller with no bounds check;
                    // for example, (2, 20) sends page 2 with size 20.
                    params.put("pageInfo",GsonUtil.getPageInfoJson(currentPage,pageSize));
                    return OkHttpUtil.postSyncNoAES(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The payload is a whole list, so the token nests List<QuanZiBean> inside Msg for
                // Gson to rebuild each element.
                TypeToken<Msg<List<QuanZiBean>>> jsonToken=new TypeToken<Msg<List<QuanZiBean>>>(){};
                return ApiResult.createBySimpleMsgBean(data,jsonToken);
            }
        }.execute();
    }


    /**
     * 获取健康圈内容详情
     * @param callBack
     */
    public static final void getHealthCircleDetail(String healthCircleId, final int currentPage, final int pageSize, final ApiCallBack2<QuanZiBean> callBack){
        new AsyncTaskWrapper<QuanZiBean>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/getHealthCircleDetail";
                JSONObject params=new JSONObject();
                try {
                    params.put("accountId",QuanZiDao.getQuanZiUserId());
                    params.put("userRole",QuanZiConstans.USERROLE);
                    // healthCircleId is not declared final but is never reassigned, so the
                    // anonymous class can capture it.
                    params.put("healthCircleId",healthCircleId);
                    // The detail reply is paged too, using the caller's currentPage and pageSize.
                    params.put("pageInfo",GsonUtil.getPageInfoJson(currentPage,pageSize));
                    return OkHttpUtil.postSyncNoAES(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<QuanZiBean>> typeToken=new TypeToken<Msg<QuanZiBean>>(){};
                return ApiResult.createBySimpleMsgBean(data,typeToken);
            }
        }.execute();
    }

    /**
     * 加入健康圈
     * @param callBack
     */
    public static final void joinInHealthCircle(String healthCircleId,final ApiCallBack2 callBack){
        // callBack has the raw ApiCallBack2 type, so it is not tied to QuanZiBean even though the
        // wrapper is.
        new AsyncTaskWrapper<QuanZiBean>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/joinInHealthCircle";
                JSONObject params=new JSONObject();
                try {
                    params.put("accountId",QuanZiDao.getQuanZiUserId());
                    params.put("userRole",QuanZiConstans.USERROLE);
                    params.put("healthCircleId",healthCircleId);
                    return OkHttpUtil.postSyncNoAES(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // With a raw Msg token, no payload bean type is given to Gson when the reply is
                // parsed.
                TypeToken<Msg> typeToken=new TypeToken<Msg>(){};
                return ApiResult.createBySimpleMsgBean(data,typeToken);
            }
        }.execute();
    }
}
