/*
 * Wraps the health-circle server's circle and post endpoints so that each static method sends one
 * POST request and hands the typed result to a callback. Each method subclasses AsyncTaskWrapper
 * inline and calls execute(). Its onGetData builds a JSONObject body and posts it to a path under
 * AppConstants.HOST_BASE_URL through OkHttpUtil.postSyncNoAES. Its onParseJson turns a JSON string
 * into an ApiResult, either as a typed Msg bean through a Gson TypeToken or as a plain Msg. Six of
 * the nine methods read the caller's identity from QuanZiDao.getQuanZiUserId() and
 * QuanZiConstans.USERROLE rather than taking it as an argument.
 */
package com.ixdavex.healthcirclelibrary.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.healthcirclelibrary.QuanZiConstans;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.bean.TieZiCommentBean;
import com.ixdavex.healthcirclelibrary.bean.TieZiDetailBean;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.bean.UserBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls share no state here, and every request builds its own body from scratch.
 */
public class TieZiTask {

    //初始化圈子配置接口
    public static final void initQuanZiConfig(String accountId,String phoneNo,String userName,String headPicUrl,ApiCallBack<UserBean> apiCallBack){
        // Unlike the post methods further down, this one takes accountId from the caller instead
        // of QuanZiDao. That means it can run before any stored user id exists. A null argument
        // leaves its key out of the body, because org.json's put with a null value removes the
        // mapping.
        new AsyncTaskWrapper<UserBean>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                // The URL is concatenated inside onGetData, so the base URL is read when the
                // request runs, not when initQuanZiConfig is called.
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/initPersonData";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId",accountId);
                    json.put("phoneNo",phoneNo);
                    json.put("userName",userName);
                    json.put("headPicUrl",headPicUrl);
                }catch (JSONException e){
                    e.printStackTrace();
                    // String values cannot make put fail, but the catch still converts any
                    // JSONException into a MyException. That matches the only checked exception
                    // onGetData declares, and the same pattern repeats in every method below.
                    throw MyException.json(e);
                }
                // A blocking call that returns the response body as text. It runs inside onGetData
                // rather than on the calling thread.
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous subclass (the trailing {}) is what lets Gson's TypeToken keep the
                // full generic type Msg<UserBean> at runtime. Without it, the type argument would
                // be erased and the data could not be read into UserBean.
                TypeToken token = new TypeToken<Msg<UserBean>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }


    /**
     * 根据条件 获得帖子列表
     * @param isPopular 是否热门，否：0,是：1
     * @param condition 查询条件 0：获得所有 1：获得关注用户帖子 2：获得当前用户帖子
     * @param healthCircleId 当前圈子ID，获得所有传空 传入健康圈子ID
     * @param accountId 当前用户ID，可以为空 如果condition加了编号，那么该ID不为空
     * @param userRole 当前用户标识 1：普通用户 2：处方发起者 当accountId不能为空的时候，该参数也不能为空
     * @param isLatest 是否最新
     * @param currentPage
     * @param pageSize
     * @param apiCallBack2
     */
    public static void getPostDataByCondition(final String isPopular, final String condition,
                                              final String healthCircleId, final String accountId,
                                              final String userRole,final String isLatest,int currentPage,
                                              int pageSize, ApiCallBack2<List<TieziBean>> apiCallBack2){

        // This is the only method here that takes ApiCallBack2 instead of ApiCallBack. All six
        // filter strings go into the body unchecked. The combinations described in the Javadoc are
        // left for the server to enforce, and any filter passed as null is simply absent from the
        // body.
        new AsyncTaskWrapper<List<TieziBean>>(apiCallBack2){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/getPostDataByCondition";
                JSONObject json = new JSONObject();
                try {
                    json.put("isPopular",isPopular);
                    json.put("condition",condition);
                    json.put("healthCircleId",healthCircleId);
                    json.put("accountId",accountId);
                    json.put("userRole",userRole);
                    json.put("isLatest",isLatest);
                    // Paging is not built by hand. GsonUtil.getPageInfoJson turns currentPage and
                    // pageSize into the value stored under "pageInfo", and getPostComment and
                    // UserTask's list calls do the same.
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<TieziBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();

    }


    /**
     * 获取健康圈列表
     * @param apiCallBack
     */
    public static final void getAllHealthCircle(ApiCallBack<List<QuanZiBean>> apiCallBack){
        new AsyncTaskWrapper<List<QuanZiBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/healthCircle/getAllHealthCircle";
                // No parameters and no identity are sent, so the body is the empty object {}, yet
                // it is still sent as a POST.
                JSONObject jsonObject = new JSONObject();
                return OkHttpUtil.postSyncNoAES(url, jsonObject);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<List<QuanZiBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }

    /**
     * 发帖
     * @param healthCircleId
     * @param postTitile
     * @param postContent
     * @param apiCallBack
     */
    public static final void addPost(final String healthCircleId,final String postTitile,final String
                                      postContent,final List<String> picList,ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/addPost";
                JSONObject json = new JSONObject();
                try {
                    // The user id and role are read when onGetData runs, not when addPost is
                    // called. If the stored user id changes in between, the newer value is sent.
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("healthCircleId",healthCircleId);
                    json.put("postTitile",postTitile);
                    json.put("postContent",postContent);
                    // The "picList" key is only added for a non-empty list. For example, null or
                    // an empty list sends no key at all, and ["a","b"] sends a JSON array with the
                    // two strings in the same order.
                    if(picList != null && picList.size()>0){
                        JSONArray ja = new JSONArray();
                        for(String str:picList){
                            ja.put(str);
                        }
                        json.put("picList",ja);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // No TypeToken is needed because the reply is read as a plain Msg with no typed
                // payload. That fits ApiCallBack<Msg>.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 发表帖子评论
     * @param apiCallBack
     */
    public static final void addPostComment(final String postId,final String healthCircleId,final String commentContent,
                                            final List<String> picList,ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/addPostComment";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("postId",postId);
                    json.put("healthCircleId",healthCircleId);
                    json.put("commentContent",commentContent);
                    if(picList != null && picList.size()>0){
                        JSONArray ja = new JSONArray();
                        for(String str:picList){
                            ja.put(str);
                        }
                        // Comment pictures use the key "postCommentPicList", not the "picList"
                        // that addPost uses.
                        json.put("postCommentPicList",ja);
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
     * 发表评论回复
     * @param apiCallBack
     */
    public static final void addPostCommentReply(final String postId, final String postCommentId, final String targetAccountId,
                                                 final int targetUserRole, final String healthCircleId, String lastPostCommentReplyId,
                                                 final String postCommentReplyContent, final List<String> picList, ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/addPostCommentReply";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("postId", postId);
                    json.put("postCommentId",postCommentId);
                    json.put("targetAccountId",targetAccountId);
                    // The int role is sent as a string, so 2 becomes "2", matching the
                    // string-typed role fields elsewhere in these bodies.
                    json.put("targetUserRole",String.valueOf(targetUserRole));
                    json.put("healthCircleId",healthCircleId);
                    // When lastPostCommentReplyId is null, this put removes the key, so the body
                    // carries no such field.
                    json.put("lastPostCommentReplyId",lastPostCommentReplyId);
                    json.put("postCommentReplyContent",postCommentReplyContent);
                    if(picList != null && picList.size()>0){
                        JSONArray ja = new JSONArray();
                        for(String str:picList){
                            ja.put(str);
                        }
                        // Reply pictures reuse the comment key "postCommentPicList", with the same
                        // non-empty rule as above.
                        json.put("postCommentPicList",ja);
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
     * 拥抱帖子
     * @param postId
     * @param apiCallBack
     */
    public static final void yongBao(final String postId,ApiCallBack<Msg> apiCallBack){
        new AsyncTaskWrapper<Msg>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                // Sends only the caller's identity and postId. Any state change on the post is
                // left entirely to the server, and the reply is read as a plain Msg.
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/hugPost";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("postId", postId);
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
     * 查询帖子详情
     * @param postId
     * @param apiCallBack
     */
    public static final void getPostDetail(final String postId,ApiCallBack<TieZiDetailBean> apiCallBack){
        new AsyncTaskWrapper<TieZiDetailBean>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/getPostDetail";
                JSONObject json = new JSONObject();
                try {
                    // The detail query sends the caller's identity along with postId, so the user
                    // id is read from QuanZiDao here too.
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("postId", postId);
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                TypeToken token = new TypeToken<Msg<TieZiDetailBean>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }

    /**
     * 查询帖子评论和评论对应的回复
     * @param postId
     * @param apiCallBack
     */
    public static final void getPostComment(final String postId,int currentPage, int pageSize,
                                            ApiCallBack<List<TieZiCommentBean>> apiCallBack){
        new AsyncTaskWrapper<List<TieZiCommentBean>>(apiCallBack){

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/health-circle-api/post/getPostComment";
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", QuanZiDao.getQuanZiUserId());
                    json.put("userRole", QuanZiConstans.USERROLE);
                    json.put("postId", postId);
                    // Comments are fetched page by page, the same way getPostDataByCondition pages
                    // its list.
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage,pageSize));
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(url, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The TypeToken captures Msg<List<TieZiCommentBean>>, so each element of the list
                // is built as a TieZiCommentBean rather than a generic map.
                TypeToken token = new TypeToken<Msg<List<TieZiCommentBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(json, token);
            }
        }.execute();
    }
}
