/*
 * Sends group chat requests to the server and hands the replies back through callbacks. Each
 * static method builds an anonymous AsyncTaskWrapper and calls execute(). In onGetData it builds a
 * JSON body from the arguments plus the signed-in user's ids read from UserDao, then posts it with
 * OkHttpUtil.postSync and returns the raw reply text. In onParseJson it turns that text into an
 * ApiResult for the callback. The string constants are the codes a caller passes as messageType,
 * which is sent as message_type.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.MessageInfo;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊
 */

public class ChatTask {
// 	文本内容消息：message_type : "1" 附件消息：message_type : "2" 音频消息：message_type : "3" 视频消息：message_type : "4" 健康数据消息：message_type : "5" 病历消息：message_type : "6"


    public static final String TXT = "1" ;
    public static final String PICTURE = "2"  ;
    public static final String AUDIO = "3" ;
    public static final String VIDEO = "4" ;
    public static final String JIANKANGSHUJU = "5" ;
    public static final String BINGLI = "6" ;

    /**
     * 发送群组消息
     * @param consultation_id 咨询ID
     * @param messageType     消息类型
     * @param GroupId         群组ID
     * @param Content         内容
     * @param remark          备注
     */
    public static void SendGroupMessage(final String consultation_id, final String messageType, final String GroupId, final String Content, final String remark, ApiCallBack<MessageInfo> back) {
        // The callback receives the single MessageInfo parsed from the reply; no request is made
        // until execute() runs on the wrapper.
        new AsyncTaskWrapper<MessageInfo>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("consultation_id", consultation_id);
                    json.put("message_type", messageType);
                    // The sender is identified by UserDao.getHuanXinId(), the same id
                    // UpdateGroupMessageToRead sends, while the history call uses a different
                    // UserDao id.
                    json.put("sender_id", UserDao.getHuanXinId());
                    json.put("group_id", GroupId);
                    json.put("sender_name", UserDao.getDoctorName());
                    // send_role is fixed at "2" for every message sent through this method.
                    json.put("send_role", "2");
                    json.put("message_content", Content);
                    // A remark that is null, empty or only whitespace is left out of the body
                    // entirely rather than sent as an empty field.
                    if (StringUtils.isNotBlank(remark)) {
                        json.put("remark", remark);//备注
                    }
                    return OkHttpUtil.postSync(TaskConstants.SendConsultationGroupMessage, json);
                } catch (JSONException e) {
                    // A JSONException from building the body is rethrown as MyException.json, the
                    // only exception type onGetData declares.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<MessageInfo> onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type Msg<MessageInfo> at
                // runtime so Gson can build the nested bean.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MessageInfo>>() {
                });
            }
        }.execute();
    }

    /**
     *       获取云端群联系人历史信息列表
     */
    public static void GetGroupContactHistoryMessage(final String GroupId, final String Timespan, final String MessageId, final String RowCount, ApiCallBack<List<MessageInfo>> back) {
        // Fetches a page of group history; every paging value is passed through as a string and
        // sent under the server's key names.
        new AsyncTaskWrapper<List<MessageInfo>>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("group_id", GroupId);
                    // member_id comes from UserDao.getIxdavexID(), not the HuanXin id that the
                    // other two calls send as sender_id.
                    json.put("member_id", UserDao.getIxdavexID());
                    // The Timespan argument is sent under the key version, the same key
                    // UpdateGroupMessageToRead uses for its Timespan.
                    json.put("version", Timespan);
                    json.put("message_id", MessageId);
                    json.put("row_count", RowCount);
                    return OkHttpUtil.postSync(TaskConstants.GetGroupContactHistoryMessage, json);
                } catch (JSONException e) {
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<MessageInfo>> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<MessageInfo>>>() {
                });
            }
        }.execute();
    }

    /**
     * 更改群组消息为已读
     */
    public static void UpdateGroupMessageToRead(final String groupId, final String Timespan, ApiCallBack back) {
        // Takes a raw ApiCallBack; the result is only the reply's message string, since no bean is
        // parsed.
        new AsyncTaskWrapper<String>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("group_id", groupId);
                    json.put("sender_id", UserDao.getHuanXinId());
                    json.put("version", Timespan);
                    return OkHttpUtil.postSync(TaskConstants.UpdateGroupMessageToRead, json);
                } catch (JSONException e) {
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String json) throws Exception {
                // createBySimpleMsgStr is used because this call needs only the reply's status and
                // message.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

}
