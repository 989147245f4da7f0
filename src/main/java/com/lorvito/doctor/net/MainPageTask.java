/*
 * Builds and sends the doctor app's home-page network requests: main-page data, to-do items and
 * their status, start-up guide pages, the activity list, main drugs, unread counts and the online
 * report. Every method has the same shape. It wraps the caller's callback in an anonymous
 * AsyncTaskWrapper. That wrapper's onGetData builds a JSONObject body from the arguments plus
 * UserDao or SScreen values and posts it with OkHttpUtil.postSync to a TaskConstants endpoint, and
 * its onParseJson turns the reply text into an ApiResult; the method then calls execute(). The
 * class keeps no state of its own; the only shared state is what UserDao and SScreen return.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ActivityBean;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.lorvito.doctor.bean.MainPageDataBean;
import com.lorvito.doctor.bean.MainUnReadMessageBean;
import com.lorvito.doctor.bean.StartAdvBean;
import com.lorvito.doctor.bean.ToDoItemsBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.AppUtil;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageTask {

    /**
     * Does nothing when no account id is stored: no request is built and the callback is never
     * called, so a caller waiting on it gets no reply at all.
     */
    public static void getMainPageData(ApiCallBack2<MainPageDataBean> callback){
        if (StringUtils.isBlank(UserDao.getAccountId())) {
            return;
        }
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The account id is read again here, when the wrapper calls onGetData. The
                    // body therefore holds whatever UserDao returns at that moment, not the value
                    // tested before the wrapper was built.
                    json.put("accountId", UserDao.getAccountId());
                    json.put("clientType", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException while filling the body is printed and rethrown through
                    // MyException.json, so onGetData ends before anything is posted; every request
                    // in this class handles it the same way.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.initHomePage, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<MainPageDataBean> at runtime, which Gson needs to rebuild the nested bean
                // despite type erasure; a plain class literal would lose the type argument.
                TypeToken<Msg<MainPageDataBean>> typeToken = new TypeToken<Msg<MainPageDataBean>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * currentPage and pageSize are not checked here; they go straight into
     * GsonUtil.getPageInfoJson, and its result becomes the pageInfo field.
     */
    public static void getToDoItemList(final int currentPage, final int pageSize, ApiCallBack2<List<ToDoItemsBean>> callback){
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", UserDao.getAccountId());
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getToDoItemList, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<ToDoItemsBean>>> typeToken = new TypeToken<Msg<List<ToDoItemsBean>>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * The callback is a raw ApiCallBack2, and the reply is parsed with createBySimpleMsgStr
     * without any TypeToken, so no bean type is given for the response.
     */
    public static void changeToDoItemStatus(final String itemId, final String status, ApiCallBack2 callback){
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // org.json's put removes the key when the value is null, so a null itemId or
                    // status leaves that field out of the body instead of sending null.
                    json.put("itemId", itemId);
                    json.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changeToDoItemStatus, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        asyncTask.execute();
    }

    /**
     * Shortcut that sends the fixed status "2" for one item; it passes a fresh ApiCallBack2, so
     * the caller gets no result back.
     */
    public static void toreadToDoItem(String itemId){
        changeToDoItemStatus(itemId, "2", new ApiCallBack2());
    }

    //启动页广告，引导页 typeId 值为"短边*长边"，横竖屏相同
    public static void queryGuidePage(ApiCallBack2<List<StartAdvBean>> callback){
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    String typeId = "";
                    // The short side always comes first. A portrait screen 1080 wide by 1920 high
                    // and a landscape one 1920 wide by 1080 high both yield "1080*1920". A square
                    // 1200 by 1200 screen falls to the else branch and yields "1200*1200".
                    if (SScreen.getInstance().heightPx < SScreen.getInstance().widthPx) {
                        typeId = String.valueOf(SScreen.getInstance().heightPx) + "*" + String.valueOf(SScreen.getInstance().widthPx);
                    } else {
                        typeId = String.valueOf(SScreen.getInstance().widthPx) + "*" + String.valueOf(SScreen.getInstance().heightPx);
                    }
                    json.put("typeId", typeId);
                    json.put("deviceType", "android");
                    json.put("systemType", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryGuidePage, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<StartAdvBean>>> typeToken = new TypeToken<Msg<List<StartAdvBean>>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * take and skip are sent as the strings given. The user id here comes from
     * UserDao.getMainUserId, not the account or doctor id used by the other requests in this
     * class.
     */
    public static void GetDoctorActivityList(final String take, final String skip, ApiCallBack2<List<ActivityBean>> callback){
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("ixdavex_id", UserDao.getMainUserId());
                    json.put("from", "doctor");
                    json.put("skip", skip);
                    json.put("take", take);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetActivityListNew, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<ActivityBean>>> typeToken = new TypeToken<Msg<List<ActivityBean>>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    //医生首页-主营药品
    public static void DoctorSalesDrugNew(final String startTime, final String endTime, final String drugName, final String prescription_type, ApiCallBack2<List<DrugAnalysisBean>> callback){
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The doctor id comes from UserDao.getYFZDoctorId. The time range, drug name
                    // and prescription_type pass through unchanged, and any that are null are
                    // dropped from the body by put.
                    json.put("doctor_id", UserDao.getYFZDoctorId());
                    json.put("start", startTime);
                    json.put("end", endTime);
                    json.put("drug_name", drugName);
                    json.put("prescription_type", prescription_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.DoctorSalesDrugNew, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<DrugAnalysisBean>>> typeToken = new TypeToken<Msg<List<DrugAnalysisBean>>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 获取未读消息数供主页显示
     */
    public static void getDoctorUnReadCount2(final String doctorId,ApiCallBack<MainUnReadMessageBean> callback){
        // Unlike the other methods here, this takes an ApiCallBack rather than an ApiCallBack2,
        // and it uses the doctorId argument instead of reading one from UserDao.
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorUnReadCount, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<MainUnReadMessageBean>> typeToken = new TypeToken<Msg<MainUnReadMessageBean>>() {

                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    //医生上线
    public static void addDoctorOnline(ApiCallBack2<Msg> callback){
        // The guard tests the account id, the same check as in getMainPageData, while the body
        // carries UserDao.getDoctorId; nothing here checks the doctor id itself before posting.
        if (StringUtils.isBlank(UserDao.getAccountId())) {
            return;
        }
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("deviceType", "2");
                    // The device id and AppUtil.getVersion are read when onGetData runs and are
                    // sent alongside the fixed deviceType "2".
                    json.put("deviceId", DeviceUtil.getDeviceId());
                    json.put("appVersionNo", AppUtil.getVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addDoctorOnline, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        asyncTask.execute();
    }
}
