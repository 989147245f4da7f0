/*
 * Sends body temperature requests to the component server and passes each reply to the caller's
 * ApiCallBack. There are two paged queries, a history query and a submit, each run as an anonymous
 * AsyncTaskWrapper started with execute(). onGetData assembles a JSONObject and posts it through
 * OkHttpUtil.postSyncWithProjectCode. onParseJson makes an ApiResult from a JSON string, typed
 * through a Gson TypeToken except for the submit. Each request reads the user id and app ID from
 * ComponentDao when it runs, so HdcMainTask.init must have stored them first.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.QueryTemperatureByHistory;
import com.calmelin.component.hdc.bean.TemperatureListBean;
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
 * 类的介绍:体温的请求类
 */

public class HdcTemperatureTask {

    /**
     * This method queries temperature records. It fetches one page from the
     * DateUtil start date up to now, bounded by min_value and max_value, and returns a
     * TemperatureListBean.
     */
    public static void queryTemperatureByPage(int page_no, int page_size,String max_value, String min_value, ApiCallBack<TemperatureListBean> back) {
        new AsyncTaskWrapper<TemperatureListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                // queryTemperatureByPullPage in this class builds the identical request, so
                // change both together.
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    // A null bound is not written as JSON null; org.json's put with a null value
                    // removes that key from the body.
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count",page_size );
                    // The window is recalculated on every call, so each page request carries the
                    // current end date.
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
					paramObj.put("max_value", max_value);
                    paramObj.put("min_value", min_value);
                    // The app ID from ComponentDao serves as the project code.
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping in MyException, the only checked exception onGetData declares,
                    // stops the method before anything is posted.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The anonymous TypeToken keeps Msg<TemperatureListBean> available at run time for
                // parsing.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<TemperatureListBean>>() {

                });
            }
        }.execute();
    }
    public static void queryTemperatureByPullPage(int page_no, int page_size, String max_value, String min_value, ApiCallBack<TemperatureListBean> back) {
        new AsyncTaskWrapper<TemperatureListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count",page_size );
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
					// Temperature uses a single pair of bounds; there is no max_value1 or
					// min_value1 as in the blood pressure request.
					paramObj.put("max_value", max_value);
                    paramObj.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<TemperatureListBean>>() {

                });
            }
        }.execute();
    }

    /**
     * type and count are forwarded unchecked, and a null for either leaves its key out; the reply
     * becomes a list of QueryTemperatureByHistory.
     */
    public static void queryTemperatureByHistory(String type, String count, ApiCallBack<List<QueryTemperatureByHistory>> back) {
        new AsyncTaskWrapper<List<QueryTemperatureByHistory>>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByHistory";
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
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<QueryTemperatureByHistory>>>() {

                });
            }
        }.execute();
    }

    /**
     * Takes value, date, then input type, the same order as the heart rate submit but not the
     * blood pressure one. A NaN or infinite temperature makes put throw JSONException, which
     * surfaces as MyException with no request sent; a null temperature omits its key.
     */
    public static void SubmitTemperatureData(Double temperature,String monitor_datetime, int type, ApiCallBack back) {
        new AsyncTaskWrapper<String>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Temperature/submitTemperature";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("temperature", temperature);
                    paramObj.put("input_type", type);
                    paramObj.put("monitor_datetime",monitor_datetime);
                    // Logs the full body, user id included, at debug level under the tag TAG.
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
                // The result is built as a plain message with createBySimpleMsgStr, with no bean
                // type.
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();
    }

}
