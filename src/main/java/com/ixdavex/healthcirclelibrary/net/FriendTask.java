/*
 * Sends health circle profile requests through AsyncTaskWrapper. Each method subclasses it with
 * two steps: onGetData builds a JSONObject body and posts it synchronously, and onParseJson
 * decodes the reply into Msg of the target bean. The method then calls execute() and leaves the
 * outcome to the wrapper and callBack. The current user's identity comes from
 * QuanZiDao.getQuanZiUserId() and QuanZiConstans.USERROLE, read when onGetData runs. The two
 * health circle endpoints use HOST_BASE_URL with postSyncNoAES, while the doctor lookup uses
 * HOST_URL with postSync.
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
import com.ixdavex.healthcirclelibrary.bean.CheckUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.FriendDetailBean;
import com.ixdavex.healthcirclelibrary.bean.HCDoctorDetailAndHospBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendTask {
    /**
     * 获取健康圈用户详情
     * @param accountId
     * @param callBack
     */
    public static final void getHealthCircleDetail(final String accountId, final ApiCallBack2<FriendDetailBean> callBack){
        new AsyncTaskWrapper<FriendDetailBean>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/getPatientDetail";
                JSONObject params=new JSONObject();
                try {
                    // Read when the request body is built, not when getHealthCircleDetail is
                    // called, so it sends whatever user ID QuanZiDao holds at that moment.
                    params.put("currentAccountId", QuanZiDao.getQuanZiUserId());
                    params.put("currentUserRole", QuanZiConstans.USERROLE);
                    params.put("accountId", accountId);
                    // Always asks for page 1 with 10 items, so callers cannot page this detail.
                    params.put("pageInfo", GsonUtil.getPageInfoJson(1,10));
                    return OkHttpUtil.postSyncNoAES(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Converts the checked JSONException into the MyException that onGetData
                    // declares, so the wrapper sees one failure type.
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<FriendDetailBean>, so Gson can build the nested bean.
                TypeToken<Msg<FriendDetailBean>> jsonToken=new TypeToken<Msg<FriendDetailBean>>(){};
                return ApiResult.createBySimpleMsgBean(data,jsonToken);
            }
        }.execute();
    }


    /**
     * 获取医生详情
     * @param accountId
     * @param callBack
     */
    public static void getDoctorDetailAndHosp(final String accountId,final ApiCallBack2<HCDoctorDetailAndHospBean> callBack){
        new AsyncTaskWrapper<HCDoctorDetailAndHospBean>(callBack){
            @Override
            public String onGetData() throws MyException {
                // Uses a different base URL and the postSync call, unlike the NoAES posts used by
                // the health circle endpoints in this class.
                String url= AppConstants.HOST_URL+"/doctor/getDoctorDetailAndHospByAccountId";
                JSONObject params=new JSONObject();
                try {
                    params.put("accountId",accountId);
                    return OkHttpUtil.postSync(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<HCDoctorDetailAndHospBean>> typeToken=new TypeToken<Msg<HCDoctorDetailAndHospBean>>(){};
                return ApiResult.createBySimpleMsgBean(data,typeToken);
            }
        }.execute();
    }

    /**
     * 检测是否关注
     * @param callBack
     */
    public static void checkUserAttention(final String attentionAccountId,final String attentionUserRole,final ApiCallBack2<CheckUserAttentionBean> callBack){
        new AsyncTaskWrapper<CheckUserAttentionBean>(callBack){
            @Override
            public String onGetData() throws MyException {
                String url=AppConstants.HOST_BASE_URL+"/health-circle-api/healthCircle/checkUserAttention";
                JSONObject params=new JSONObject();
                try {
                    // The asking user is the stored current user, while the attention pair of
                    // arguments names the account being checked.
                    params.put("accountId",QuanZiDao.getQuanZiUserId());
                    params.put("userRole",QuanZiConstans.USERROLE);
                    params.put("attentionAccountId",attentionAccountId);
                    params.put("attentionUserRole",attentionUserRole);
                    return OkHttpUtil.postSyncNoAES(url,params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<CheckUserAttentionBean>> typeToken=new TypeToken<Msg<CheckUserAttentionBean>>(){};
                return ApiResult.createBySimpleMsgBean(data,typeToken);
            }
        }.execute();
    }
}
