/*
 * Sends blood pressure requests to the component server and reports each reply to a
 * caller-supplied ApiCallBack. Every public method creates an anonymous AsyncTaskWrapper and calls
 * execute(). Its onGetData puts the arguments into a JSONObject and posts them with
 * OkHttpUtil.postSyncWithProjectCode. Its onParseJson builds an ApiResult from a JSON string,
 * through a Gson TypeToken for the queries or as a plain message for the submit. The user id and
 * app ID are read from ComponentDao each time onGetData runs, and HdcMainTask.init stores both
 * only after its config request succeeds, so calls made earlier send whatever ComponentDao already
 * holds.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryBloodPressureByHistory;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的介绍:血压的请求类
 */

public class HdcBloodPressureTask {

    /**
     * Requests one page of readings between a start date from DateUtil and the current date. The
     * systolic bounds go out as max_value and min_value and the diastolic bounds as max_value1 and
     * min_value1, so swapping the arguments sends each bound under the other pressure's key.
     */
    public static void queryBloodPressureByPage(int page_no, int page_size, String sysmax_value, String sysmin_value, String diamax_value, String diamin_value, ApiCallBack<BloodPressureListBean> back) {
        new AsyncTaskWrapper<BloodPressureListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    // A null String argument is not sent as a JSON null: org.json's put with a
                    // null value removes the key, so that field is simply absent from the body.
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count",page_size );
                    // Both ends of the date window are computed each time onGetData runs rather
                    // than once per listing, so every page request carries a freshly computed end
                    // date.
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
					paramObj.put("max_value", sysmax_value);
                    paramObj.put("min_value", sysmin_value);
                    paramObj.put("max_value1", diamax_value);
                    paramObj.put("min_value1", diamin_value);
                    // The app ID held in ComponentDao is passed as the project code; the call
                    // blocks until the response text is returned.
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // MyException is the only checked type onGetData may throw, so the JSON error
                    // is wrapped and rethrown, and no request is posted.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<BloodPressureListBean> at run time; a plain class literal would lose the
                // type argument to erasure.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<BloodPressureListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Builds exactly the same endpoint, keys and values as queryBloodPressureByPage, so a change
     * to either request has to be made in both.
     */
    public static void queryBloodPressureByPullPage(int page_no, int page_size, String sysmax_value, String sysmin_value, String diamax_value, String diamin_value, ApiCallBack<BloodPressureListBean> back) {
        new AsyncTaskWrapper<BloodPressureListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count", page_size);
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
                    paramObj.put("max_value", sysmax_value);
                    paramObj.put("min_value", sysmin_value);
                    paramObj.put("max_value1", diamax_value);
                    paramObj.put("min_value1", diamin_value);
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<BloodPressureListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Posts the user id with type and count passed through unchecked as strings; a null for either
     * omits that key. The reply is read as a list of QueryBloodPressureByHistory.
     */
    public static void queryBloodPressureByHistory(String type,String count,ApiCallBack<List<QueryBloodPressureByHistory>> back) {
        new AsyncTaskWrapper<List<QueryBloodPressureByHistory>>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/queryBloodPressureByHistory";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("type",type);
                    paramObj.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<QueryBloodPressureByHistory>>>() {

                });
            }
        }.execute();
    }

    /**
     * Submits one reading on a String task with a raw callback, and the reply is parsed with
     * createBySimpleMsgStr, so no bean type is involved. A null Double drops its key, while a NaN
     * or infinite one makes put throw JSONException, which ends as MyException before anything is
     * posted.
     */
    public static void SubmitBloodPressureData(Double systolic_value,Double diastolic_value, int type, String date,ApiCallBack back) {
        new AsyncTaskWrapper<String>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "BloodPressure/submitBloodPressure";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("systolic_pressure", systolic_value);
                    paramObj.put("diastolic_pressure",diastolic_value);
                    paramObj.put("input_type", type);
                    // date is sent unchanged; its format is not checked here.
                    paramObj.put("monitor_datetime",date);
                    Log.d("TAG","==params=="+paramObj);
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                Log.d("TAG","==josnStr=="+jsonStr);
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();
    }

}
