/*
 * Network requests for the popular-science article channel: searching articles, loading one
 * article, reporting a read, collecting and liking articles, and listing collected articles. Each
 * method wraps the caller's callback in an AsyncTaskWrapper. Its onGetData builds a JSONObject
 * body from the arguments, adds the doctor id from UserDao in every call except the search, and
 * posts it with OkHttpUtil.postSync to a TaskConstants endpoint. Its onParseJson turns the reply
 * into an ApiResult. The list and detail calls parse typed beans through a TypeToken, while the
 * read, collect and like calls parse only the bare Msg envelope.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.lorvito.doctor.bean.PatientChannelDetailBean;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.AppUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientChannelTask {

    /**
     * 爱说科普列表搜索
     */
    public static void libraryListScience(final String keyword, final int page_no, final int page_size, ApiCallBack2<List<PatientChannelBean>> callback) {
        // Parameters are final so the anonymous wrapper can still read them when onGetData runs.
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // A null keyword is dropped from the body by put, so the search goes out
                    // without a keyword field; page_no and page_size become the pageInfo object
                    // through GsonUtil.getPageInfoJson.
                    json.put("keyword", keyword);
                    json.put("versionName", "android_mobile");
                    // The key versionName gets the fixed text "android_mobile", and the key
                    // versionCode gets the value AppUtil.getVersionName returns for
                    // MyApplication.CONTEXT.
                    json.put("versionCode", AppUtil.getVersionName(MyApplication.CONTEXT));
                    json.put("pageInfo", GsonUtil.getPageInfoJson(page_no, page_size));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.libraryListScience, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Search results arrive as a list, so the token names
                // Msg<List<PatientChannelBean>>; getCollectArticleList parses its list into the
                // same bean type.
                TypeToken<Msg<List<PatientChannelBean>>> typeToken = new TypeToken<Msg<List<PatientChannelBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 爱说科普文章详情
     */
    public static void libraryScience(final String id, ApiCallBack2<PatientChannelDetailBean> callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The detail request pairs the article id with the current doctor id, which is
                    // read from UserDao when onGetData runs.
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.libraryScience, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<PatientChannelDetailBean>> typeToken = new TypeToken<Msg<PatientChannelDetailBean>>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 科普文章阅读
     */
    public static void readArticle(final String articleId, final String title, final String describe, final String link, ApiCallBack2 callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The read report repeats title, describe and link next to articleId; any of
                    // them that is null is left out of the body.
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("articleId", articleId);
                    json.put("title", title);
                    json.put("describe", describe);
                    json.put("link", link);
                    // readType is always the fixed value "1" in this request, and callers have no
                    // argument to change it.
                    json.put("readType", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.readArticle, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Only the bare Msg envelope is parsed, so the callback gets no article data back.
                TypeToken<Msg> typeToken = new TypeToken<Msg>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 医生收藏文章和取消收藏
     * <p>
     * 医生收藏文章列表 使用getCollectArticleList
     *
     * @param articleId   文章ID
     * @param title       文章标题
     * @param thumbnail   文章图片
     * @param describe    文章摘要
     * @param link        文章链接
     * @param cvollectType 收藏或取消收藏
     */
    public static void collectArticle(final String articleId, final String title,
                                      final String thumbnail, final String describe,
                                      final String link, final String cvollectType,
                                      ApiCallBack2 callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("articleId", articleId);
                    json.put("title", title);
                    json.put("thumbnail", thumbnail);
                    json.put("describe", describe);
                    json.put("link", link);
                    // cvollectType is sent under that exact key and passed through without any
                    // check. The same call either collects or uncollects, depending only on the
                    // value the caller supplies.
                    json.put("cvollectType", cvollectType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.collectArticle, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg> typeToken = new TypeToken<Msg>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 科普文章点赞
     *
     * @param upType    点赞或取消点赞
     */
    public static void upArticle(final String articleId, final String title, final String describe, final String link,
                                 final String upType, ApiCallBack2 callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("articleId", articleId);
                    json.put("title", title);
                    json.put("describe", describe);
                    json.put("link", link);
                    // upType is passed through unchanged, like cvollectType; whether the request
                    // likes or unlikes is decided by the caller's value.
                    json.put("upType", upType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.upArticle, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg> typeToken = new TypeToken<Msg>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }

    /**
     * 医生收藏文章列表
     */
    public static void getCollectArticleList(final String keyword, final int page_no, final int page_size, ApiCallBack2<List<PatientChannelBean>> callback) {
        AsyncTaskWrapper asyncTask = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Unlike libraryListScience, this sends the current doctor id and omits
                    // versionName and versionCode, while the keyword and paging are built the same
                    // way.
                    json.put("keyword", keyword);
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("pageInfo", GsonUtil.getPageInfoJson(page_no, page_size));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getCollectArticleList, json);
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                TypeToken<Msg<List<PatientChannelBean>>> typeToken = new TypeToken<Msg<List<PatientChannelBean>>>() {
                };
                return ApiResult.createBySimpleMsgBean(data, typeToken);
            }
        };
        asyncTask.execute();
    }
}
