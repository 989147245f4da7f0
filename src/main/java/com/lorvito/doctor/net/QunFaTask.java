/*
 * Wraps two doctor group-message requests. In each, onGetData builds a JSON body and posts it
 * synchronously, and onParseJson converts the returned string into the callback's result.
 * getQunFaRecords pages through earlier sends and parses them into a list of QunFaRecordBean.
 * docSendMsg sends one batch and reads back only a simple string result. Both read the doctor id
 * from UserDao inside onGetData, so the value is taken when the request is built rather than when
 * the method is called.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.QunFaContentBean;
import com.lorvito.doctor.bean.QunFaRecordBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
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

public class QunFaTask {

    /**
     * 查询群发历史记录
     *
     * @param currentPage
     * @param pageSize
     * @param back
     */
    public static void getQunFaRecords(final int currentPage, final int pageSize, final ApiCallBack2<List<QunFaRecordBean>> back) {

        // The type argument ties the ApiResult returned by onParseJson to the List type that the
        // callback expects.
        new AsyncTaskWrapper<List<QunFaRecordBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    // The paging arguments are not checked here; GsonUtil packs currentPage and
                    // pageSize into the single nested "pageInfo" value.
                    jsonObject.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The stack trace is printed, then the checked JSONException is rethrown as
                    // MyException so it fits the throws clause of onGetData.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getListMsgList, jsonObject);
            }

            @Override
            public ApiResult<List<QunFaRecordBean>> onParseJson(String str) throws Exception {
                // The anonymous TypeToken subclass keeps the generic Msg<List<QunFaRecordBean>>
                // type at runtime, so each list entry parses as a bean.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<QunFaRecordBean>>>() {
                });
            }

        }.execute();
    }

    /**
     * 医生群发消息
     */
    public final static void docSendMsg(final String patientIdList, final String patientNameList, final List<QunFaContentBean> qunfalist, final ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject params = new JSONObject();
                try {
                    params.put("doctorId", UserDao.getDoctorId());
                    // Patient ids and names are sent exactly as passed, as two single strings
                    // rather than JSON arrays.
                    params.put("patientIdList", patientIdList);
                    params.put("patientNameList", patientNameList);
                    JSONArray cjsonArray = new JSONArray();
                    // Each QunFaContentBean becomes one {"content","type"} object, in list order.
                    // An empty list sends an empty contentList. qunfalist must be non-null,
                    // because size() is called on it and only JSONException is caught.
                    for (int i = 0; i < qunfalist.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("content", qunfalist.get(i).getContent());
                        object.put("type", qunfalist.get(i).getType());
                        cjsonArray.put(object);
                    }
                    params.put("contentList", cjsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.sendListMsg, params);
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                // The send reply is parsed only as a simple string, so the callback receives no
                // bean.
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

}
