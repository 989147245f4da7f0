/*
 * Sends the logged-in doctor's test-order requests to the server: listing testable items, creating
 * an order, paging through orders, fetching one order and changing its status. Each public method
 * wraps the caller's callback in an anonymous AsyncTaskWrapper. Its onGetData fills a JSONObject
 * and posts it synchronously through OkHttpUtil, returning the raw response text. Its onParseJson
 * turns a response string into an ApiResult. Calls made for the current doctor read the doctor id
 * from UserDao inside onGetData rather than taking it as an argument.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.AddTestingResultBean;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.bean.TestingPrescriptionInfoBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 检测任务
 */
public class TestingTask {
    /**
     * 检测项目列表
     *
     * @param callBack 回调
     */
    public static void queryTestingGoodsItem(ApiCallBack2<List<TestingGoodBean>> callBack) {
        // The anonymous subclass receives callBack through its constructor and reads the method
        // arguments by closure. execute() starts it and the method returns nothing, so results
        // reach the caller only through callBack.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only the doctor id is sent. org.json's put removes a key whose value is
                    // null, so a null id from UserDao would leave an empty body.
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.queryTestingGoodsItem, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSONException is printed, then rethrown wrapped in MyException, because
                    // onGetData may declare only MyException.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<List<TestingGoodBean>> at runtime, which erasure would otherwise lose, so
                // Gson can build a typed list.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<TestingGoodBean>>>() {
                });
            }

        }.execute();
    }


    /**
     * @param patientId         患者ID
     * @param patientSex        患者性别
     * @param patientAge        患者年龄
     * @param patientIdentify   患者身份证号
     * @param hospitalId        医疗机构ID
     * @param hospitalName      医疗机构名称
     * @param diagnosis         诊断
     * @param remarks           备注
     * @param doctorConclusions 检测报告
     * @param diagnoseItems     检测项目
     * @param callBack          回调
     */
    public static void addTestingPrescription(String patientId, String patientSex, String patientAge,
                                              String patientIdentify, String hospitalId, String hospitalName, String diagnosis, String remarks,
                                              String doctorConclusions, String diagnoseItems, ApiCallBack2<AddTestingResultBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Several keys differ from the parameter names: patientIdentify goes out as
                    // certificateId, doctorConclusions as conclusion and diagnoseItems as
                    // goodsIds. doctorId comes from UserDao, while patientId comes from the
                    // caller.
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    jsonObject.put("patientSex", patientSex);
                    jsonObject.put("patientAge", patientAge);
                    jsonObject.put("certificateId", patientIdentify);

                    jsonObject.put("hospitalId", hospitalId);
                    jsonObject.put("hospitalName", hospitalName);

                    jsonObject.put("diagnosis", diagnosis);
                    jsonObject.put("remarks", remarks);

                    jsonObject.put("conclusion", doctorConclusions);

                    // diagnoseItems is sent as one string, not a JSON array, so the caller decides
                    // how several item ids are joined. Any null argument among these puts omits
                    // that key from the body.
                    jsonObject.put("goodsIds", diagnoseItems);

                    jsonObject.put("patientId", patientId);

                    return OkHttpUtil.postSync(TaskConstants.addTestingPrescription, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AddTestingResultBean>>() {
                });
            }

        }.execute();
    }


    /**
     * keyWord is always put, so a null keyWord drops the key while an empty one is sent as an
     * empty string. The page numbers are turned into the pageInfo value by
     * GsonUtil.getPageInfoJson.
     */
    public static void queryTestingPrescription(String keyWord, String patientId, int currentPage, int pageSize,
                                                ApiCallBack2<List<TestingPrescriptionInfoBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    jsonObject.put("keyWord", keyWord);
                    // When isNotBlank rejects patientId, the key is left out entirely rather than
                    // sent empty.
                    if (StringUtils.isNotBlank(patientId)) {
                        //query single user's prescription
                        jsonObject.put("patientId", patientId);
                    }
                    jsonObject.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));

                    return OkHttpUtil.postSync(TaskConstants.queryTestingPrescription, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<TestingPrescriptionInfoBean>>>() {
                });
            }

        }.execute();
    }

    /**
     * Sends no doctorId, only prescriptionId, and the reply is parsed into a single
     * TestingPrescriptionInfoBean.
     */
    public static void getTestingPrescription(String prescriptionId, ApiCallBack2<TestingPrescriptionInfoBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("prescriptionId", prescriptionId);
                    return OkHttpUtil.postSync(TaskConstants.getTestingPrescription, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<TestingPrescriptionInfoBean>>() {
                });
            }

        }.execute();
    }

    public static void changeTestingPrescriptionStatus(String prescriptionId, String orderStatus, ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("prescriptionId", prescriptionId);
                    jsonObject.put("orderStatus", orderStatus);

                    return OkHttpUtil.postSync(TaskConstants.changeTestingPrescriptionStatus, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // createBySimpleMsgStr is used with no TypeToken because no bean is read from the
                // reply, which matches the raw ApiCallBack2 parameter.
                return ApiResult.createBySimpleMsgStr(json);
            }

        }.execute();
    }
}
