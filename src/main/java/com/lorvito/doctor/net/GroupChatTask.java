/*
 * Sends consultation group-chat requests to the server on behalf of the logged-in doctor. Each
 * static method subclasses AsyncTaskWrapper inline. Its onGetData builds a JSON body, posts it
 * synchronously to a TaskConstants endpoint and returns the raw reply string. Its onParseJson
 * turns that string into an ApiResult holding a ConsultationRoomDetailBean for the ApiCallBack2.
 * Both methods read the current user through UserDao and put the fixed "YFZ-DOC-" prefix in front
 * of that id.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.GroupMessagePersonParamBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群聊
 */
public class GroupChatTask {
    /**
     * Builds one request holding the consultation id, the caller as owner and every entry of
     * member_list in its given order. An empty list sends an empty member_list array. A null list
     * throws NullPointerException from the loop, and the JSONException handler does not catch it.
     */
    public static void CreateGroup(
            final String consultation_id,final List<GroupMessagePersonParamBean> member_list,
            final ApiCallBack2<ConsultationRoomDetailBean> back
    ) {
        new AsyncTaskWrapper<ConsultationRoomDetailBean>(back) {
            @Override
            protected String onGetData() throws MyException {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);
                    // The owner is the main user id with the prefix, e.g. id 42 is sent as
                    // "YFZ-DOC-42".
                    jsonObject.put("owner", "YFZ-DOC-" + UserDao.getMainUserId());
                    JSONArray member_list_arr = new JSONArray();
                    for (GroupMessagePersonParamBean bean : member_list) {
                        JSONObject bean_json = new JSONObject();
                        // Each member is copied field by field into its own object under the keys
                        // is_up, member_role, member_id and member_type, so a new bean field is
                        // only sent once it is added here.
                        bean_json.put("is_up",bean.getIs_up());
                        bean_json.put("member_role",bean.getMember_role());
                        bean_json.put("member_id",bean.getMember_id());
                        bean_json.put("member_type",bean.getMember_type());
                        member_list_arr.put(bean_json);
                    }
                    jsonObject.put("member_list",member_list_arr);

                    return OkHttpUtil.postSync(TaskConstants.CreateGroup, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure while building the JSON is wrapped by MyException.json and thrown,
                    // so no request is posted in that case.
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<ConsultationRoomDetailBean> onParseJson(String data) throws Exception {
                // The anonymous TypeToken subclass keeps the generic
                // Msg<ConsultationRoomDetailBean> type at runtime, so the reply's data can be
                // parsed into the bean.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<ConsultationRoomDetailBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加单个成员-将成员加入环信群聊
     * @param consultation_id
     * @param back
     */
    public static void HuanXinGroupAddSingleMember(
            final String consultation_id,final ApiCallBack2<ConsultationRoomDetailBean> back
    ) {
        new AsyncTaskWrapper<ConsultationRoomDetailBean>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);
                    // Only the calling doctor is added. member_id uses the same prefixed main user
                    // id as CreateGroup's owner, so the two prefixes must stay in step.
                    jsonObject.put("member_id", "YFZ-DOC-" + UserDao.getMainUserId());

                    return OkHttpUtil.postSync(TaskConstants.HuanXinGroupAddSingleMember, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<ConsultationRoomDetailBean> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<ConsultationRoomDetailBean>>() {
                });
            }
        }.execute();
    }
}
