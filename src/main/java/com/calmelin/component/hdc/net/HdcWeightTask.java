/*
 * Static helpers that store the user's profile locally and exchange weight records with the
 * component service. Each network method creates an anonymous AsyncTaskWrapper and starts it with
 * execute(). Its onGetData builds a JSON body, keyed by the user id read from ComponentDao, posts
 * it synchronously with the app id and returns the raw response text. Its onParseJson then turns
 * that text into an ApiResult for the caller's callback. The methods hold no state of their own
 * and share only what ComponentDao stores.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.QueryWeightByHistory;
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.jalneno.health.model.HealthWeightModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcWeightTask {

    /**
     * Saves sex, age and height as one JSON string through ComponentDao. Only the first blank
     * field gets a toast, and the method then returns without saving.
     */
    public static void setUserInfoData(final String sex, final String age, final String height){
        // Sex is checked before age and height, so if sex and age are both blank, only the sex
        // message is shown and nothing is saved.
        if (StringUtils.isBlank(sex)){
            PopupUtil.toast("性别不能为空！");
            return;
        } else if (StringUtils.isBlank(age)){
            PopupUtil.toast("年龄不能为空！");
            return;
        } else if (StringUtils.isBlank(height)){
            PopupUtil.toast("身高不能为空！");
            return;
        }

        // The three values are stored exactly as passed, with no trimming or number check. If
        // building the object fails, the trace is printed and nothing is saved, with no toast.
        JSONObject object=new JSONObject();
        try {
            object.put("sex", sex);
            object.put("age",age);
            object.put("height",height);
            ComponentDao.setPersonalInfo(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public static void queryWeightByPage(final int page_no, final int page_size,
                                         final String max_value, final String min_value,
                                         ApiCallBack<WeightListBean>callBack){
        // The callback receives the ApiResult made by onParseJson below, so the response type here
        // must match that parse.
        new AsyncTaskWrapper<WeightListBean>(callBack){
            @Override
            public String onGetData() throws MyException{
                final String url=AppConstants.HOST_URL_COMPONENT+"Weight/queryWeightByPage";
                JSONObject object=new JSONObject();
                try {
                    // In org.json, putting a null value removes the key, so a null max_value or
                    // min_value is left out of the body rather than sent as null.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("page_number", page_no);
                    object.put("page_count",page_size);
                    object.put("start_datetime", DateUtil.setTilteMessage());//查询起始时间
                    object.put("end_datetime", DateUtil.getCurrentDate());//当前时间
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    // Only the raw response body is returned here; turning it into a bean is left
                    // to onParseJson.
                    return OkHttpUtil.postSyncWithProjectCode(url, object , ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping the JSONException in a MyException sends the failure through the
                    // wrapper's error path instead of returning a partial body.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<WeightListBean> onParseJson(String json)throws Exception{
                // The anonymous TypeToken subclass keeps the full generic type Msg<WeightListBean>
                // at runtime, which Gson needs to build the nested bean.
                return ApiResult.createBySimpleMsgBean(json,new TypeToken<Msg<WeightListBean>>(){});
            }

        }.execute();
    }

    /**
     * Builds the same body and posts to the same Weight/queryWeightByPage endpoint as
     * queryWeightByPage, so both return the same page for the same arguments.
     */
    public static void queryWeightByPullPage(final int page_no, final int page_size,
                                         final String max_value, final String min_value,
                                         ApiCallBack<WeightListBean>callBack){
        new AsyncTaskWrapper<WeightListBean>(callBack){
            @Override
            public String onGetData() throws MyException{
                final String url=AppConstants.HOST_URL_COMPONENT+"Weight/queryWeightByPage";
                JSONObject object=new JSONObject();
                try {
                    // The date range runs from the value given by DateUtil.setTilteMessage to the
                    // current date, so the page covers records up to now.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("page_number", page_no);
                    object.put("page_count",page_size);
                    object.put("start_datetime", DateUtil.setTilteMessage());//查询起始时间
                    object.put("end_datetime", DateUtil.getCurrentDate());//当前时间
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, object , ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<WeightListBean> onParseJson(String json)throws Exception{
                return ApiResult.createBySimpleMsgBean(json,new TypeToken<Msg<WeightListBean>>(){});
            }

        }.execute();
    }

    /**
     * Type and count are forwarded as strings without validation, and the service decides how to
     * read them.
     */
    public static void queryWeightByHistory(final String type, final String count,
                                            ApiCallBack<List<QueryWeightByHistory>>callBack){
        new AsyncTaskWrapper<List<QueryWeightByHistory>>(callBack){
            @Override
            public String onGetData() throws MyException{
                final String url=AppConstants.HOST_URL_COMPONENT+"Weight/queryWeightByHistory";
                JSONObject object=new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("type", type);
                    object.put("count",count);
                    return OkHttpUtil.postSyncWithProjectCode(url, object , ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<QueryWeightByHistory>> onParseJson(String json)throws Exception{
                // The element type is given in the token, so the list items are built as
                // QueryWeightByHistory objects and not as generic maps.
                return ApiResult.createBySimpleMsgBean(json,new TypeToken<Msg<List<QueryWeightByHistory>>>(){});
            }

        }.execute();
    }

    /**
     * The wrapper is typed as String while the callback is raw, so the callback gets the plain
     * response message instead of a bean.
     */
    public static void SubmitWeightData(final HealthWeightModel mod,  final String monitor_datetime,
                                        final int type, ApiCallBack callBack) {
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                final String url = AppConstants.HOST_URL_COMPONENT + "Weight/submitWeight";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // The int type is sent as input_type, and monitor_datetime is passed through
                    // in whatever format the caller supplies.
                    object.put("input_type", type);
                    object.put("monitor_datetime", monitor_datetime);//测量时间
                    // Each measurement is read from mod at the time the task runs, not when this
                    // method is called, so later changes to mod are included.
                    object.put("weight", mod.getWeight());//体重
                    object.put("fat", mod.getFat());//脂肪
                    object.put("bone", mod.getBone());//骨骼
                    object.put("water", mod.getWater());//水分
                    object.put("bmi", mod.getBmi());//BMI
                    object.put("fat_mass", mod.getMuscle());//肌肉量
                    object.put("basal_metabolic_rate", mod.getBmr());//基础代谢
                    object.put("visceral_level", mod.getVisceral());//内脏脂肪等级

                    // Logs the full request body under the TAG tag before sending.
                    Log.d("TAG", "==params==" + object);

                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String json) throws Exception {
                Log.d("TAG","==josnStr=="+json);
                // The response is parsed as a simple string message, which matches the String type
                // of this wrapper.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }
}
