/*
 * Sends the health-service center, service item, consultation bill and cancer-type requests
 * through static methods. Each method builds an anonymous AsyncTaskWrapper around the caller's
 * ApiCallBack2 and starts it with execute(). onGetData builds a JSON body from the parameters and,
 * where needed, the doctor id and name read from UserDao, then returns the text from
 * OkHttpUtil.postSync for a TaskConstants endpoint. onParseJson turns a response string into an
 * ApiResult through a Gson TypeToken naming the Msg payload type. No state is kept between calls.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.CancerType;
import com.lorvito.doctor.bean.WatsonDetailBean;
import com.lorvito.doctor.bean.WatsonItemBean;
import com.lorvito.doctor.bean.WatsonRecordBean;
import com.lorvito.doctor.bean.WatsonServiceBean;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and has no fields, so each call stands alone and the methods
 * can be used in any order.
 */
public class WatsonTask {

    /**
     * 获取健康服务项目列表
     *
     * @param callBack
     */
    public static void getWatsonServcieItemList(final String serviceCenterId, ApiCallBack2<List<WatsonItemBean>> callBack) {
        AsyncTaskWrapper<List<WatsonItemBean>> task = new AsyncTaskWrapper<List<WatsonItemBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {

                JSONObject dataJson = new JSONObject();
                try {
                    // The center id goes out under the key centerId, the same key
                    // addWatsonConsultationBill uses for the center in a bill.
                    dataJson.put("centerId", serviceCenterId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return OkHttpUtil.postSync(TaskConstants.getWatsonServcieItemList, dataJson);
            }

            @Override
            public ApiResult<List<WatsonItemBean>> onParseJson(String result) throws Exception {
                return ApiResult.<List<WatsonItemBean>>createBySimpleMsgBean(result, new TypeToken<Msg<List<WatsonItemBean>>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取健康服务中心列表
     *
     * @param callBack
     */
    public static void getWatsonServcieCenterList(ApiCallBack2<List<WatsonServiceBean>> callBack) {
        AsyncTaskWrapper<List<WatsonServiceBean>> task = new AsyncTaskWrapper<List<WatsonServiceBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {

                // This request takes no parameters, so the body is an empty JSON object. There is
                // nothing to put and no JSONException to handle.
                JSONObject dataJson = new JSONObject();

                return OkHttpUtil.postSync(TaskConstants.getWatsonServcieCenterList, dataJson);
            }

            @Override
            public ApiResult<List<WatsonServiceBean>> onParseJson(String result) throws Exception {
                return ApiResult.<List<WatsonServiceBean>>createBySimpleMsgBean(result,
                        new TypeToken<Msg<List<WatsonServiceBean>>>() {
                        });
            }
        };
        task.execute();
    }

    /**
     * 提交Watson项目
     *
     * @param callBack
     */
    public static void addWatsonConsultationBill(final List<WatsonItemBean> detaillist, final String hospitalId, final String hospitalName,
                                                 final Patient patient, final String diagnosis, final String note, final String centerId, final String centerName,
                                                 final String payType, final BigDecimal totalPrice, ApiCallBack2<String> callBack) {
        AsyncTaskWrapper<String> task = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {

                JSONObject dataJson = new JSONObject();
                try {
                    // The doctor's id and name come from UserDao when onGetData runs. Hospital,
                    // center, payment, diagnosis and note come from parameters captured when the
                    // method was called.
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    dataJson.put("doctorName", UserDao.getDoctorName());
                    dataJson.put("hospitalId", hospitalId);
                    dataJson.put("hospitalName", hospitalName);
                    dataJson.put("diagnosis", diagnosis);
                    dataJson.put("note", note);
                    dataJson.put("centerId", centerId);
                    dataJson.put("centerName", centerName);
                    dataJson.put("payType", payType);
                    // totalPrice is put as a BigDecimal, which JSONObject treats as a Number, so
                    // it serializes as a JSON number rather than a quoted string. A null
                    // totalPrice drops the key.
                    dataJson.put("totalPrice", totalPrice);
                    // patient must be non-null: its getters are called directly, so a null patient
                    // throws NullPointerException, which the JSONException catch does not
                    // intercept.
                    dataJson.put("patientId", patient.getPatientId());
                    dataJson.put("patientName", patient.getPatientName());
                    dataJson.put("phoneNo", patient.getPhoneNo());
                    dataJson.put("patientAge", patient.getBirthday());
                    dataJson.put("patientSex", patient.getPatientSex());

                    // Each WatsonItemBean becomes an object holding only itemId, itemName and
                    // itemPrice, kept in list order. An empty list posts an empty detaillist
                    // array, and a null one throws before any request is made.
                    JSONArray detaillist2 = new JSONArray();
                    for (int i = 0; i < detaillist.size(); i++) {
                        JSONObject itemJson = new JSONObject();
                        WatsonItemBean item = detaillist.get(i);
                        itemJson.put("itemId", item.getItemId());
                        itemJson.put("itemName", item.getItemName());
                        itemJson.put("itemPrice", item.getItemPrice());
                        detaillist2.put(itemJson);
                    }
                    dataJson.put("detaillist", detaillist2);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

                // The post is placed after the try and is reached only once every put has
                // succeeded, since any JSONException has already been rethrown as MyException.
                return OkHttpUtil.postSync(TaskConstants.addWatsonConsultationBill, dataJson);
            }

            @Override
            public ApiResult<String> onParseJson(String result) throws Exception {
                // The payload is a bare String, so the callback receives the Msg data as text.
                // TypeToken<Msg<String>> still carries the generic argument for Gson.
                return ApiResult.<String>createBySimpleMsgBean(result, new TypeToken<Msg<String>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取watson处方列表
     *
     * @param callBack
     */
    public static void getWatsonConsultationBillList(final int currentPage, final int pageSize, ApiCallBack2<List<WatsonRecordBean>> callBack) {
        AsyncTaskWrapper<List<WatsonRecordBean>> task = new AsyncTaskWrapper<List<WatsonRecordBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // currentPage and pageSize go unchecked into GsonUtil.getPageInfoJson, whose
                    // result becomes pageInfo. The list is scoped to the doctor id read from
                    // UserDao.
                    dataJson.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.getWatsonConsultationBillList, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<WatsonRecordBean>> onParseJson(String result) throws Exception {
                return ApiResult.<List<WatsonRecordBean>>createBySimpleMsgBean(result, new TypeToken<Msg<List<WatsonRecordBean>>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 查看watson处方详情
     *
     * @param billId
     * @param callBack
     */
    public static void getWatsonConsultationBillDetail(final String billId, ApiCallBack2<WatsonDetailBean> callBack) {
        AsyncTaskWrapper<WatsonDetailBean> task = new AsyncTaskWrapper<WatsonDetailBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // The bill is identified by billId alone; no doctor id is sent with this
                    // request.
                    dataJson.put("billId", billId);
                    return OkHttpUtil.postSync(TaskConstants.getWatsonConsultationBillDetail, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<WatsonDetailBean> onParseJson(String result) throws Exception {
                return ApiResult.<WatsonDetailBean>createBySimpleMsgBean(result, new TypeToken<Msg<WatsonDetailBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取watson癌种类型
     *
     * @param callBack
     */
    public static void getWatsonCancerType(ApiCallBack2<List<CancerType>> callBack) {
        AsyncTaskWrapper<List<CancerType>> task = new AsyncTaskWrapper<List<CancerType>>(callBack) {
            @Override
            public String onGetData() throws MyException {

                // The cancer-type list takes no parameters, so an empty JSON object is posted.
                JSONObject dataJson = new JSONObject();

                return OkHttpUtil.postSync(TaskConstants.getWatsonCancerType, dataJson);
            }

            @Override
            public ApiResult<List<CancerType>> onParseJson(String result) throws Exception {
                return ApiResult.<List<CancerType>>createBySimpleMsgBean(result,
                        new TypeToken<Msg<List<CancerType>>>() {
                        });
            }
        };
        task.execute();
    }

}
