/*
 * Sends the hdc component's blood glucose requests: two paged queries, a history query and a
 * submit. Each method builds an anonymous AsyncTaskWrapper. Its onGetData assembles a JSON body
 * and posts it through OkHttpUtil.postSyncWithProjectCode, and its onParseJson turns the raw reply
 * into an ApiResult for the caller's ApiCallBack. Every body carries the id read from
 * ComponentDao, and every post uses ComponentDao's app id as its project code. A request therefore
 * reflects whatever those entries hold when it is built.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.bean.QueryBloodSugarByHistory;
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
 * 功能描述：体征仪表血糖相关接口
 */
public class HdcBloodGlucoseTask {

    /**
     * 血糖分页查询接口
     */
    public static void queryBloodSugarByPage(final int page_no, final int page_size, final String emax_value, final String emin_value, final String nonemax_value, final String nonemin_value, ApiCallBack<BloodGlucoseListBean> callBack) {
        // The method returns nothing itself; the outcome reaches the caller only through callBack,
        // which is handed to the wrapper built here.
        new AsyncTaskWrapper<BloodGlucoseListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByPage";
                JSONObject params = new JSONObject();
                try {
                    // The id is read from ComponentDao when the request is built. If nothing is
                    // stored, the request goes out with whatever the store holds, and "" after
                    // clearIxdavexId.
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    // The date window does not come from any argument: both bounds come from
                    // DateUtil at the moment the body is built.
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    // The e-prefixed limits fill max_value/min_value, and the none-prefixed limits
                    // fill max_value1/min_value1. A null String drops that key from the body,
                    // since JSONObject.put removes a key given null.
                    params.put("max_value", emax_value);
                    params.put("min_value", emin_value);
                    params.put("max_value1", nonemax_value);
                    params.put("min_value1", nonemin_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception is printed, then rethrown as MyException.json so it fits
                    // onGetData's throws clause and reaches the wrapper as a MyException.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<BloodGlucoseListBean> onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type
                // Msg<BloodGlucoseListBean> at runtime, which a class literal cannot express. The
                // payload is then parsed into the bean and not into a generic map.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<BloodGlucoseListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 血糖分页查询接口（下拉刷新）
     */
    public static void queryBloodSugarByPullPage(final int page_no, final int page_size, final String emax_value, final String emin_value, final String nonemax_value, final String nonemin_value, ApiCallBack<BloodGlucoseListBean> callBack) {
        // Builds the same request as queryBloodSugarByPage, with the same URL and the same fields;
        // only the method name differs. A change to one must be copied to the other to keep them
        // in step.
        new AsyncTaskWrapper<BloodGlucoseListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    params.put("max_value", emax_value);
                    params.put("min_value", emin_value);
                    params.put("max_value1", nonemax_value);
                    params.put("min_value1", nonemin_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<BloodGlucoseListBean> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<BloodGlucoseListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 血糖历史数据查询
     */
    public static void queryBloodSugarByHistory(final String type, final String count, final int blood_sugar_type, ApiCallBack<List<QueryBloodSugarByHistory>> callBack) {
        // The reply is a list and not a paged bean. type and count pass through as strings and
        // blood_sugar_type as a number, with no date window and no limits.
        new AsyncTaskWrapper<List<QueryBloodSugarByHistory>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/queryBloodSugarByHistory";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("type", type);
                    params.put("count", count);
                    params.put("blood_sugar_type", blood_sugar_type);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<QueryBloodSugarByHistory>> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<QueryBloodSugarByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 血糖数据提交
     */
    public static void SubmitBloodGlucoseData(final Double blood_sugar, final String monitor_datetime, final int input_type, final int type, ApiCallBack callBack) {
        // The wrapper is typed String and callBack is a raw ApiCallBack, because
        // createBySimpleMsgStr below reads the reply as a plain message and not as a bean.
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "BloodSugar/submitBloodSugar";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // A null blood_sugar removes the key from the body. NaN or an infinite value
                    // makes JSONObject.put throw JSONException, which the catch below turns into a
                    // MyException.
                    params.put("blood_sugar", blood_sugar);
                    params.put("monitor_datetime", monitor_datetime);
                    params.put("input_type", input_type);
                    params.put("type", (type));

                    Log.d("TAG", "==params==" + params);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                Log.d("TAG", "==josnStr==" + json);
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }
}
