/*
 * Drives a consultation room from the doctor's side: loading the room's details, saving the
 * opinion and result texts, updating the status and real start time, and ending the consultation.
 * Each method builds a JSON body keyed by consultation_id inside an anonymous AsyncTaskWrapper. It
 * posts that body synchronously to its TaskConstants endpoint and parses the reply into an
 * ApiResult for an ApiCallBack2. A JSONException while building any body is printed and rethrown
 * as MyException, so no post is made. The opinion, result and update calls parse with a raw Msg
 * token and carry no typed data back.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.ConsultationRoomStopBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊室任务
 */
public class HuizhenShiTask {
    /**
     * 医生进入到会诊室之后的基本信息 --医生端
     * @param consultation_id
     * @param back
     */
    public static void DoctorConsultationRoomBasicInfo(final String consultation_id,
                                                       final ApiCallBack2<ConsultationRoomDetailBean> back) {
        // Only this method adds the current doctor to the body; the others send ids and texts
        // supplied by the caller.
        new AsyncTaskWrapper<ConsultationRoomDetailBean>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The doctor id is the plain UserDao.getMainUserId value under the key
                    // doctor_byyy_id, without the "YFZ-DOC-" prefix that GroupChatTask adds.
                    jsonObject.put("doctor_byyy_id", UserDao.getMainUserId());
                    jsonObject.put("consultation_id", consultation_id);

                    return OkHttpUtil.postSync(TaskConstants.DoctorConsultationRoomBasicInfo, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<ConsultationRoomDetailBean> onParseJson(String data) throws Exception {
                // The reply data is parsed into ConsultationRoomDetailBean, the same type
                // GroupChatTask returns for group creation and member addition.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<ConsultationRoomDetailBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 医生填写会诊意见
     * @param consultation_id
     * @param consultation_opinion
     * @param back
     */
    public static void FillInConsultationOpinion(final String consultation_id, final String consultation_opinion,
                                                 ApiCallBack2 back) {
        // Takes a raw ApiCallBack2 with an Object-typed wrapper, so callers get no typed payload
        // back and see only the outcome of the save.
        new AsyncTaskWrapper<Object>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);
                    // The opinion text is sent exactly as passed, with no trimming or length check
                    // in this method.
                    jsonObject.put("consultation_opinion", consultation_opinion);

                    return OkHttpUtil.postSync(TaskConstants.FillInConsultationOpinion, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<Object> onParseJson(String data) throws Exception {
                // A raw Msg TypeToken gives no bean type for the data, so the resulting
                // ApiResult<Object> carries nothing typed.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 医生填写会诊结果
     * @param consultation_id
     * @param consultation_result
     * @param back
     */
    public static void FillInConsultationResult(final String consultation_id, final String consultation_result,
                                                ApiCallBack2 back) {
        // Same shape as FillInConsultationOpinion, but it stores consultation_result at its own
        // endpoint.
        new AsyncTaskWrapper<Object>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);
                    jsonObject.put("consultation_result", consultation_result);

                    return OkHttpUtil.postSync(TaskConstants.FillInConsultationResult, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<Object> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 结束会诊
     * @param consultation_id
     * @param back
     */
    public static void EndConsultation(final String consultation_id,
                                                final ApiCallBack2<ConsultationRoomStopBean> back) {
        // Ending sends only the consultation id and gets back a ConsultationRoomStopBean instead
        // of the room details.
        new AsyncTaskWrapper<ConsultationRoomStopBean>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);

                    return OkHttpUtil.postSync(TaskConstants.EndConsultation, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<ConsultationRoomStopBean> onParseJson(String data) throws Exception {
                // The stop bean type is kept through the TypeToken so the callback receives it
                // already parsed.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<ConsultationRoomStopBean>>() {});
            }
        }.execute();
    }

    /**
     * 更新会诊信息
     * @param consultation_id
     * @param status
     * @param consultation_real_starttime
     * @param back
     */
    public static void UpdateConsultationInfo(final String consultation_id,
                                              final String status,
                                              final String consultation_real_starttime,
                                                final ApiCallBack2 back) {
        // Updates the status and start time together in one request, again with a raw callback and
        // no typed result.
        new AsyncTaskWrapper<Object>(back) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_id", consultation_id);
                    jsonObject.put("status", status);
                    // status and consultation_real_starttime are sent as strings exactly as
                    // passed. This method neither formats the time nor checks the status value.
                    jsonObject.put("consultation_real_starttime", consultation_real_starttime);

                    return OkHttpUtil.postSync(TaskConstants.UpdateConsultationInfo, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            protected ApiResult<Object> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }
}
