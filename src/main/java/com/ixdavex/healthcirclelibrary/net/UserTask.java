/*
 * Wraps the health-circle server's user endpoints: profile read and update, following and
 * unfollowing, fans and followed lists, and comment and reply feeds. It uses the same pattern as
 * the circle and post calls. Each static method subclasses AsyncTaskWrapper, builds a JSONObject
 * body in onGetData, and posts it with OkHttpUtil.postSyncNoAES. onParseJson then turns a JSON
 * string into an ApiResult, either a typed Msg through a Gson TypeToken or a plain Msg. All eight
 * methods start the body with accountId from QuanZiDao.getQuanZiUserId() and userRole from
 * QuanZiConstans.USERROLE, both read when the request runs.
 */
package com.ixdavex.healthcirclelibrary.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.QuanZiConstans;
import com.ixdavex.healthcirclelibrary.bean.AddUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.CommentAndReplyBean;
import com.ixdavex.healthcirclelibrary.bean.FansBean;
import com.ixdavex.healthcirclelibrary.bean.PersionInfoBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each call builds its own request and shares no state
 * with other calls.
 */
public class UserTask {


    /**
     * 获取个人信息
     * @param apiCallBack
     */
    public static final void getPersonalData(ApiCallBack<PersionInfoBean> apiCallBack){
        new AsyncTaskWrapper<PersionInfoBean>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/getPersonalData";
                // The body carries only the caller's identity, and the reply is read as one
                // PersionInfoBean.
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<PersionInfoBean>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }


    /**
     * 修改个人信息
     * @param nickname
     * @param headPicUrl
     * @param apiCallBack
     */
    public static final void updatePersonalData(final String nickname,final String headPicUrl,ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/updatePersonalData";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    // Each profile field is added only if StringUtils.isNotBlank accepts it, so a
                    // field that fails the check is left out of the body. For example, a blank
                    // nickname with a non-blank headPicUrl sends only accountId, userRole and
                    // headPicUrl.
                    if(StringUtils.isNotBlank(nickname)){
                        json.put("nickname",nickname);
                    }
                    if(StringUtils.isNotBlank(headPicUrl)){
                        json.put("headPicUrl",headPicUrl);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 取消关注用户
     * @param userAttentionId
     * @param apiCallBack
     */
    public static final void cancelAttentionUser(final String userAttentionId,ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/cancelAttentionUser";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    // Unfollowing is keyed by userAttentionId, not by the other user's account id.
                    // addUserAttention returns its result as an AddUserAttentionBean.
                    json.put("userAttentionId",userAttentionId);
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 关注用户
     * @param attentionAccountId
     * @param attentionUserRole
     * @param apiCallBack
     */
    public static final void addUserAttention(final String attentionAccountId, final String attentionUserRole, ApiCallBack<AddUserAttentionBean> apiCallBack){
        new AsyncTaskWrapper<AddUserAttentionBean>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/addUserAttention";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("attentionAccountId",attentionAccountId);
                    // attentionUserRole is already a String, so String.valueOf leaves it
                    // unchanged. Because valueOf(Object) is the overload chosen, a null role is
                    // sent as the text "null" instead of removing the key.
                    json.put("attentionUserRole",String.valueOf(attentionUserRole));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The TypeToken subclass keeps Msg<AddUserAttentionBean> intact at runtime so Gson
                // can build the typed result.
                TypeToken token = new TypeToken<Msg<AddUserAttentionBean>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }

    /**
     * 获取我的粉丝
     * @param condition
     * @param currentPage
     * @param pageSize
     * @param apiCallBack
     */
    public static final void getMyFans(String condition,int currentPage,int pageSize,ApiCallBack<List<FansBean>> apiCallBack){
        new AsyncTaskWrapper<List<FansBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/getMyFans";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    // condition is passed through as given and never interpreted here. If it is
                    // null, put removes the key and the body has no condition.
                    json.put("condition",condition);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<FansBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }


    /**
     * 获取我关注的用户列表
     * @param condition
     * @param currentPage
     * @param pageSize
     * @param apiCallBack
     */
    public static final void getMyAttentionUser(String condition,int currentPage,int pageSize,ApiCallBack<List<FansBean>> apiCallBack){
        new AsyncTaskWrapper<List<FansBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                // Differs from getMyFans only in the endpoint path. Both bodies have the same
                // keys, and both replies are read as lists of FansBean.
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/getMyAttentionUser";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("condition",condition);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<FansBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }


    /**
     * 获取我发表的帖子评论或帖子回复列表
     * @param currentPage
     * @param pageSize
     * @param apiCallBack
     */
    public static final void getMyPostCommentAndReply(int currentPage,int pageSize,ApiCallBack<List<CommentAndReplyBean>> apiCallBack){
        new AsyncTaskWrapper<List<CommentAndReplyBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/getMyPostCommentAndReply";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    // This list takes no filter, only the caller's identity and the paging value
                    // produced by GsonUtil.getPageInfoJson.
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<CommentAndReplyBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }

    /**
     * 获取与我有关的帖子评论和回复
     * @param currentPage
     * @param pageSize
     * @param apiCallBack
     */
    public static final void getMyRelationPostAndCommentAndReply(int currentPage,int pageSize,ApiCallBack<List<CommentAndReplyBean>> apiCallBack){
        new AsyncTaskWrapper<List<CommentAndReplyBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                // Same body and same result type as getMyPostCommentAndReply, so only the path
                // chooses which list the server returns.
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/getMyRelationPostAndCommentAndReply";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<CommentAndReplyBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }
}
