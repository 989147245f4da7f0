/*
 * Sends the hdc component's blood oxygen requests in the same pattern as the glucose task. Each
 * method subclasses AsyncTaskWrapper, builds a JSON body in onGetData and posts it with
 * OkHttpUtil.postSyncWithProjectCode using ComponentDao's app id. onParseJson then converts the
 * reply into an ApiResult for the callback. Unlike the glucose task, the paged queries take a
 * single min/max pair, the history query has no sugar type, and the submit sends no field named
 * type.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryOxygenByHistory;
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
 * 功能描述：体征仪表血氧相关接口
 */
public class HdcBloodOxygenTask {

    /**
     * 血氧分页查询接口
     */
    public static void queryOxygenByPage(final int page_no, final int page_size, final String max_value, final String min_value, ApiCallBack<OxygenListBean> callBack) {
        new AsyncTaskWrapper<OxygenListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The URL is rebuilt from AppConstants.HOST_URL_COMPONENT on each call, so a host
                // change applies to the next request built.
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    // Both window bounds come from DateUtil as the body is built; the caller
                    // controls only the page, the size and the value limits.
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    // The limits are strings passed straight through. A null one drops its key, as
                    // JSONObject.put removes a key given null.
                    params.put("max_value", max_value);
                    params.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping in MyException.json lets the checked JSONException leave onGetData,
                    // whose throws clause admits only MyException.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<OxygenListBean> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<OxygenListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 血氧分页查询接口（下拉刷新）
     */
    public static void queryOxygenByPullPage(final int page_no, final int page_size, final String max_value, final String min_value, ApiCallBack<OxygenListBean> callBack) {
        // Sends the same request as queryOxygenByPage, with the same URL and fields, so the two
        // must be edited together.
        new AsyncTaskWrapper<OxygenListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    params.put("max_value", max_value);
                    params.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<OxygenListBean> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<OxygenListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 血氧历史数据查询
     */
    public static void queryOxygenByHistory(final String type, final String count, ApiCallBack<List<QueryOxygenByHistory>> callBack) {
        new AsyncTaskWrapper<List<QueryOxygenByHistory>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // There is no date window and no value limits here: besides the id, the body has
                // only type and count, both strings.
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByHistory";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("type", type);
                    params.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<QueryOxygenByHistory>> onParseJson(String json) throws Exception {
                // The TypeToken keeps the list's element type at runtime, so each item parses to
                // QueryOxygenByHistory.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<QueryOxygenByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 血氧数据提交
     */
    public static void SubmitBloodOxygenData(final int oxygen, final String monitor_datetime, final int type, ApiCallBack callBack) {
        // A raw ApiCallBack goes with a String-typed wrapper to match createBySimpleMsgStr, which
        // reads the reply as a message and not as a bean.
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/submitOxygen";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // oxygen is an int, so this put cannot fail on a non-finite value the way a
                    // Double could.
                    params.put("oxygen", oxygen);
                    // The type argument is sent as input_type; unlike the glucose submit, no field
                    // named type is sent.
                    params.put("input_type", type);
                    params.put("monitor_datetime", monitor_datetime);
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
