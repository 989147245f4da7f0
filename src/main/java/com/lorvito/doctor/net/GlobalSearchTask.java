/*
 * Client requests for search: popular search terms, paged patient and doctor searches, and a
 * combined home-page search. Each method builds a JSONObject body in an anonymous
 * AsyncTaskWrapper's onGetData and posts it with OkHttpUtil.postSync to a TaskConstants endpoint.
 * The wrapper's onParseJson then reads the reply as a Msg of the matching bean type before the
 * caller's ApiCallBack2 receives it. Patient and doctor searches identify the doctor from UserDao,
 * while the home-page search uses the main user id.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.GlobalSearchBean;
import com.lorvito.doctor.bean.GlobalSearchDoctorBean;
import com.lorvito.doctor.bean.GlobalSearchPatientBean;
import com.lorvito.doctor.bean.PopularSearchBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索  热门搜索
 */

public class GlobalSearchTask {

    /**
     * 热门搜索
     *
     * @param systemType 系统类型
     * @param page_no
     * @param page_size
     * @param callBack
     */

    public static void getPopularSearchList(String systemType, int page_no, int page_size, ApiCallBack2<List<PopularSearchBean>> callBack) {
        // The only request here that carries no user identity; the list depends on systemType and
        // paging alone.
        new AsyncTaskWrapper<List<PopularSearchBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("systemType", systemType);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(page_no, page_size));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The post sits after the try block, so it runs only once the body was built
                // without a JSONException. The catch does not handle postSync's own errors in
                // either placement.
                return OkHttpUtil.postSync(TaskConstants.getPopularSearchList, json);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PopularSearchBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 患者信息查询
     *
     * @param keyWord
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public static void searchPatients(final String keyWord, final int currentPage, final int pageSize, ApiCallBack2<List<GlobalSearchPatientBean>> callBack) {
        new AsyncTaskWrapper<List<GlobalSearchPatientBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The current doctor id from UserDao scopes the patient search. A null keyWord
                    // drops its key from the body, because org.json removes a key that is put with
                    // null.
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("keyWord", keyWord);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.searchPatients, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<GlobalSearchPatientBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 医生信息查询
     *
     * @param keyWord
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public static void searchDoctors(final String keyWord, final int currentPage, final int pageSize, ApiCallBack2<List<GlobalSearchDoctorBean>> callBack) {
        new AsyncTaskWrapper<List<GlobalSearchDoctorBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("keyWord", keyWord);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // Same body as searchPatients; only the endpoint and the result bean differ.
                    return OkHttpUtil.postSync(TaskConstants.searchDoctors, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<GlobalSearchDoctorBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 首页搜索
     *
     * @param keyWord
     * @param callBack
     */
    public static void homePageSearch(final String keyWord, ApiCallBack2<GlobalSearchBean> callBack) {
        new AsyncTaskWrapper<GlobalSearchBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The user is identified by main user id under "ixdavexId", not by doctorId.
                    // The term goes under lowercase "keyword", while the other searches here use
                    // "keyWord".
                    json.put("ixdavexId", UserDao.getMainUserId());
                    json.put("keyword", keyWord);
                    // No paging is sent, so the reply is one GlobalSearchBean, not a list.
                    return OkHttpUtil.postSync(TaskConstants.homePageSearch, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<GlobalSearchBean>>() {
                });
            }
        }.execute();
    }

}
