/*
 * Wraps the doctor consultation endpoints: listing consultations a page at a time, reading one
 * consultation's details and its message history, starting a consultation and adding a message to
 * it. Each method fills a JSONObject inside an AsyncTaskWrapper's onGetData, posts it with
 * postSync and parses the reply with ApiResult.createBySimpleMsgBean. Several bodies add the
 * current user's id from UserDao.getMainUserId. That id is read when onGetData runs, not when the
 * method is called, so it reflects the user logged in at request time.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.SpeciaBean;
import com.lorvito.doctor.bean.SpeciaMessageBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunTask {
    /**
     * 获取所有资讯
     */
    public static void GetDoctorMessageForPad(final String page_no, final String page_size, final ApiCallBack2<List<SpeciaBean>> callBack) {
        // Paging values are sent as the caller's strings, for example "1" and "20", giving
        // {"doctor_byyy_id":…, "page_no":"1", "page_size":"20"}; no range check is done here.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The doctor is not a parameter; the list always belongs to the main user
                    // stored in UserDao.
                    obj.put("doctor_byyy_id", UserDao.getMainUserId());
                    obj.put("page_no", page_no);
                    obj.put("page_size", page_size);

                    return OkHttpUtil.postSync(TaskConstants.GetDoctorMessageForPad, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<SpeciaBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取消息记录
     */
    public static void GetMsgContentDoc(final String message_id, final ApiCallBack2<List<SpeciaMessageBean>> callBack) {
        // Sends only message_id. The reply is parsed as a list of SpeciaMessageBean in whatever
        // order the server returns.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("message_id", message_id);
                    return OkHttpUtil.postSync(TaskConstants.GetMsgContentDoc, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<SpeciaMessageBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }
    /**
     * 评论咨询
     */
    public static void CreateMessageContent(final String message_id, final String message_content,final String message_content_type, final ApiCallBack2 callBack) {
        // The callback is a raw ApiCallBack2, so the caller gets no typed payload, only the
        // outcome of the call.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The sender is always the main user, fetched as the body is built, so the
                    // caller cannot post as anyone else through this method.
                    obj.put("send_byyy_id", UserDao.getMainUserId());
                    obj.put("message_id", message_id);
                    obj.put("message_content", message_content);
                    obj.put("message_content_type", message_content_type);
                    return OkHttpUtil.postSync(TaskConstants.CreateMessageContent, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                // Parsed as a raw Msg with no data type given, so any data field in the reply is
                // not mapped to a bean.
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 发起资讯
     * @param target_doctor_bayyy_id 目标医生byyy_id
     * @param is_need_patient 是否需要传递患者
     * @param patient 患者
     * @param message_target 咨询目标
     * @param callBack 请求回调
     */
    public static void CreateMessage(final String target_doctor_bayyy_id, final boolean is_need_patient ,
                                     final String patient, final String message_target,final String picUrl, final ApiCallBack2 callBack) {
        // picUrl is posted under the key picUrl alongside the documented fields.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctor_byyy_id", UserDao.getMainUserId());
                    obj.put("target_doctor_bayyy_id", target_doctor_bayyy_id);
                    // The boolean is written as a JSON true or false, not a string.
                    obj.put("is_need_patient", is_need_patient);
                    // patient is put whether or not is_need_patient is true; only a null patient
                    // leaves the key out.
                    obj.put("patient", patient);
                    obj.put("message_target", message_target);
                    obj.put("picUrl", picUrl);
                    return OkHttpUtil.postSync(TaskConstants.CreateMessage, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                // Like CreateMessageContent, the reply is read as a raw Msg with no payload type.
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 获取当前资讯详情信息
     */
    public static void getZixunDetail(final String message_id, final ApiCallBack2<SpeciaBean> callBack) {
        // Fetches one consultation by message_id and parses it into a single SpeciaBean, the same
        // bean type the paged list uses for its items.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("message_id", message_id);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorMessageBasicInfoForPad, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<SpeciaBean>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }
}
