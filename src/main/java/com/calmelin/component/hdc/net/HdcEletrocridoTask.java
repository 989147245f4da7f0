/*
 * Sends heart rate requests to the component server: two paged queries, a history query and a
 * submit. Each method wraps its work in an anonymous AsyncTaskWrapper and starts it with
 * execute(). onGetData turns the arguments into a JSONObject posted through
 * OkHttpUtil.postSyncWithProjectCode, and onParseJson makes an ApiResult from a JSON string. The
 * user id and app ID come from ComponentDao at the moment onGetData runs, which relies on
 * HdcMainTask.init having stored them.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryHeartRateByHistory;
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
 * 类的介绍:心率的请求类
 */

public class HdcEletrocridoTask {
    /**
     * Fetches one page of heart rate readings from the DateUtil start date to now; the single pair
     * of bounds goes out under max_value and min_value, and a null bound leaves its key out.
     */
    public static void queryHeartRateByPage(int page_no, int page_size,String max_value, String min_value, ApiCallBack<HeartRateListBean> back) {
        new AsyncTaskWrapper<HeartRateListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count",page_size );
                    // The window is recomputed on every call, so two pages of one listing can be
                    // sent with different end dates.
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
					paramObj.put("max_value", max_value);
                    paramObj.put("min_value", min_value);
                    // The stored app ID is sent as the project code, as in every request of this
                    // class.
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSONException is wrapped in MyException, the only checked exception
                    // onGetData declares, so the post is never attempted.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The TypeToken subclass preserves Msg<HeartRateListBean> as a run-time type,
                // which a class literal could not carry.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<HeartRateListBean>>() {

                });
            }
        }.execute();
    }

    /**
     * Its request is identical to the one built by queryHeartRateByPage, so the two must be kept
     * in step when either changes.
     */
    public static void queryHeartRateByPullPage(int page_no, int page_size,String max_value, String min_value, ApiCallBack<HeartRateListBean> back) {
        new AsyncTaskWrapper<HeartRateListBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByPage";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("page_number", page_no);
                    paramObj.put("page_count", page_size);
                    paramObj.put("start_datetime", DateUtil.setTilteMessage());
                    paramObj.put("end_datetime", DateUtil.getCurrentDate());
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
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<HeartRateListBean>>() {

                });
            }
        }.execute();
    }

    /**
     * type and count are forwarded as given, with no range or format check; the reply is read as a
     * list of QueryHeartRateByHistory.
     */
    public static void queryHeartRateByHistory(String type,String count,ApiCallBack<List<QueryHeartRateByHistory>> back) {
        new AsyncTaskWrapper<List<QueryHeartRateByHistory>>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByHistory";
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
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<QueryHeartRateByHistory>>>() {

                });
            }
        }.execute();
    }
    /**
     * The argument order here is value, date, input type, whereas the blood pressure submit takes
     * the input type before the date. Calls therefore cannot be copied between the two classes. A
     * null heart_rate omits its key, and a NaN or infinite value makes put throw before the post.
     */
    public static void SubmitEletrocridoData(Double heart_rate, String monitor_datetime,int type,ApiCallBack back) {
        new AsyncTaskWrapper<String>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "HeartRate/submitHeartRate";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    paramObj.put("heart_rate", heart_rate);
                    paramObj.put("input_type", type);
                    paramObj.put("monitor_datetime",monitor_datetime);
                    // Writes the whole body, including the user id, to the debug log under the tag
                    // TAG.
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
                // The reply is parsed as a plain message with createBySimpleMsgStr rather than
                // into a bean.
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();
    }
}
