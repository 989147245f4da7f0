/*
 * Sends a doctor's shared message and pages through the ones already shared. Each method wraps the
 * caller's callback in an AsyncTaskWrapper whose onGetData builds a JSON body carrying the doctor
 * id from UserDao. It posts that body to a TaskConstants endpoint through OkHttpUtil.postSync,
 * onParseJson turns the reply into an ApiResult, and execute() then starts the wrapper.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.MassBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTask {

    //医生分享信息
    public static final void shareMsg(final String type, final String title, final String messageContent,
                                      final String linkUrl, final String thumbUrl, final List<String> receiverIds, ApiCallBack2 callback) {
        // The parameters are final because the anonymous wrapper reads them later, inside
        // onGetData.
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("type", type);
                    json.put("title", title);
                    json.put("messageContent", messageContent);
                    json.put("linkUrl", linkUrl);
                    json.put("thumbUrl", thumbUrl);
                    json.put("doctorId", UserDao.getDoctorId());
                    JSONArray array = new JSONArray();
                    // receiverIds is copied into a JSONArray in list order, duplicates included,
                    // and an empty list sends an empty array. A null list throws
                    // NullPointerException, which the JSONException catch below does not handle.
                    for(String s:receiverIds){
                        array.put(s);
                    }
                    json.put("receiverIds",array);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.shareMsg, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The raw Msg token asks only for the reply envelope with no typed payload, unlike
                // queryShareMsg, which asks for Msg<List<MassBean>>.
                TypeToken<Msg> typeToken = new TypeToken<Msg>() {};
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    //查询医生分享信息
    public static void queryShareMsg(final int currentPage, final int pageSize, ApiCallBack2<List<MassBean>> callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // The page arguments go unchecked into GsonUtil.getPageInfoJson, the same
                    // paging helper used by getToDoItemList.
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryShareMsg, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<MassBean>>> typeToken = new TypeToken<Msg<List<MassBean>>>() {};
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }
}
