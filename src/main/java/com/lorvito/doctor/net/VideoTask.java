/*
 * Sends each video-consultation request to the server through a static method. Each method builds
 * an anonymous AsyncTaskWrapper around the caller's ApiCallBack2 and starts it with execute(). In
 * each task, onGetData builds a JSON body from the method's final parameters and, for most calls,
 * an id read from UserDao, then returns the response text from OkHttpUtil.postSync for an endpoint
 * constant in TaskConstants. onParseJson turns a response string into an ApiResult, using a Gson
 * TypeToken for the expected Msg payload type, or the plain string parser where the callback is
 * raw. The class keeps no state of its own, so the methods can be called in any order and report
 * only through their callback.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.CloudUserSigBean;
import com.lorvito.doctor.bean.VideoAppendPicsBean;
import com.lorvito.doctor.bean.VideoClinicBean;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.bean.VideoRecordBean;
import com.lorvito.doctor.bean.VideoRecordDetailBean;
import com.lorvito.doctor.bean.VideoScheduleBean;
import com.lorvito.doctor.bean.VideoSettingBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.VideoInitBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.parambean.Response;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频问诊相关接口
 */
public class VideoTask {

    /**
     * 获取IM账号
     *
     * @param callBack
     */
    public static void getTencentCloudUserSig(ApiCallBack2<CloudUserSigBean> callBack) {
        // Each method in this class follows this shape: an anonymous AsyncTaskWrapper bound to
        // callBack, one override that fetches the raw response and one that parses it, then
        // execute().
        AsyncTaskWrapper<CloudUserSigBean> task = new AsyncTaskWrapper<CloudUserSigBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // The account id is read from UserDao.getMainUserId() when onGetData runs, not
                    // when getTencentCloudUserSig is called. A change of logged-in user between
                    // the two therefore changes what is sent.
                    dataJson.put("tencent_account_id", UserDao.getMainUserId());
                    return OkHttpUtil.postSync(TaskConstants.getTencentCloudUserSig, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSONObject.put declares the checked JSONException. It is printed and
                    // rethrown as the library's MyException so it fits onGetData's throws clause.
                    // Because the return sits inside the try, a failed put means no request is
                    // posted at all.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<CloudUserSigBean> onParseJson(String result) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<CloudUserSigBean> at runtime. Gson needs this, because type erasure would
                // otherwise leave only Msg. Each typed parser below relies on the same mechanism.
                return ApiResult.<CloudUserSigBean>createBySimpleMsgBean(result, new TypeToken<Msg<CloudUserSigBean>>() {
                });
            }
        };
        // execute() returns nothing to this method, so the caller learns the outcome only through
        // callBack.
        task.execute();
    }

    /**
     * 获取开诊初始化配置信息
     *
     * @param callBack
     */
    public static void getViewInitSetting(ApiCallBack2<VideoInitBean> callBack) {
        AsyncTaskWrapper<VideoInitBean> task = new AsyncTaskWrapper<VideoInitBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // This call needs no parameters, so the body is an empty JSON object. With no put
                // calls, there is no JSONException to catch.
                JSONObject dataJson = new JSONObject();
                return OkHttpUtil.postSync(TaskConstants.getViewInitSetting, dataJson);
            }

            @Override
            public ApiResult<VideoInitBean> onParseJson(String result) throws Exception {
                return ApiResult.<VideoInitBean>createBySimpleMsgBean(result, new TypeToken<Msg<VideoInitBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取医生复诊排班信息
     *
     * @param day
     * @param callBack
     */
    public static void getDoctorFooDayScheduler(final String day, ApiCallBack2<VideoScheduleBean> callBack) {
        AsyncTaskWrapper<VideoScheduleBean> task = new AsyncTaskWrapper<VideoScheduleBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // day is forwarded exactly as given, and its format is not checked here. A
                    // null day makes JSONObject.put remove the key, so the request goes out
                    // without a day field; the same null rule applies to every string put in this
                    // class.
                    dataJson.put("day", day);
                    return OkHttpUtil.postSync(TaskConstants.getDoctorFooDayScheduler, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<VideoScheduleBean> onParseJson(String result) throws Exception {
                return ApiResult.<VideoScheduleBean>createBySimpleMsgBean(result, new TypeToken<Msg<VideoScheduleBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 一键排班
     *
     * @param startDate
     * @param endDate
     * @param callBack
     */
    public static void generateScheduler(final String startDate, final String endDate, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // The range goes out as two separate strings. Nothing here checks that
                    // startDate comes before endDate, or that either is non-empty.
                    dataJson.put("startDate", startDate);
                    dataJson.put("endDate", endDate);
                    return OkHttpUtil.postSync(TaskConstants.generateScheduler, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                // Response is both the Msg payload type and the callback type, so the callback
                // receives a Response parsed from the payload rather than a domain bean.
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 添加复诊排班
     *
     * @param scheduleDate
     * @param dayOfWeek
     * @param slotBeginDate
     * @param slotEndDate
     * @param diagnoseFee
     * @param callBack
     */
    public static void addViewDoctorSchedule(final String scheduleDate, final String dayOfWeek,
                                             final String slotBeginDate, final String slotEndDate, final String diagnoseFee, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // doctorId is read from UserDao when the task runs. The other five fields come
                    // from parameters captured as finals when addViewDoctorSchedule was called.
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    dataJson.put("scheduleDate", scheduleDate);
                    dataJson.put("dayOfWeek", dayOfWeek);
                    dataJson.put("slotBeginDate", slotBeginDate);
                    dataJson.put("slotEndDate", slotEndDate);
                    // diagnoseFee is put as a String, so its text reaches the server unchanged:
                    // "50.00" stays the quoted string "50.00" and is not turned into a JSON
                    // number.
                    dataJson.put("diagnoseFee", diagnoseFee);
                    return OkHttpUtil.postSync(TaskConstants.addViewDoctorSchedule, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 删除复诊排班
     *
     * @param scheduleId
     * @param callBack
     */
    public static void deleteViewDoctorSchedule(final String scheduleId, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // Only scheduleId identifies the entry to delete; no doctorId is added, unlike
                    // most calls in this class.
                    dataJson.put("scheduleId", scheduleId);
                    return OkHttpUtil.postSync(TaskConstants.deleteViewDoctorSchedule, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取问诊诊室列表
     *
     * @param callBack
     */
    public static void getDoctorViewRoomList(ApiCallBack2<List<VideoClinicBean>> callBack) {
        AsyncTaskWrapper<List<VideoClinicBean>> task = new AsyncTaskWrapper<List<VideoClinicBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.getDoctorViewRoomList, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<VideoClinicBean>> onParseJson(String result) throws Exception {
                // The payload is a list, so the TypeToken must name Msg<List<VideoClinicBean>>. A
                // plain class literal could not carry the element type, and Gson would not know to
                // build VideoClinicBean items.
                return ApiResult.<List<VideoClinicBean>>createBySimpleMsgBean(result, new TypeToken<Msg<List<VideoClinicBean>>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取诊室详情
     *
     * @param callBack
     */
    public static void getDoctorViewRoomDetail(final String appointmentId, ApiCallBack2<VideoClinicDetailBean> callBack) {
        AsyncTaskWrapper<VideoClinicDetailBean> task = new AsyncTaskWrapper<VideoClinicDetailBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // The room is looked up by appointmentId alone, and the endpoint constant is
                    // TaskConstants.getRoomDetail, whose name differs from this method's.
                    dataJson.put("appointmentId", appointmentId);
                    return OkHttpUtil.postSync(TaskConstants.getRoomDetail, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<VideoClinicDetailBean> onParseJson(String result) throws Exception {
                return ApiResult.<VideoClinicDetailBean>createBySimpleMsgBean(result, new TypeToken<Msg<VideoClinicDetailBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取视频问诊设置
     *
     * @param callBack
     */
    public static void getDoctorViewSetting(ApiCallBack2<VideoSettingBean> callBack) {
        AsyncTaskWrapper<VideoSettingBean> task = new AsyncTaskWrapper<VideoSettingBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    // This reads the settings for the current doctor. editViewDoctorSetting writes
                    // restInterval, diagnoseFee and videoTime back under the same UserDao doctor
                    // id.
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.getDoctorViewSetting, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<VideoSettingBean> onParseJson(String result) throws Exception {
                return ApiResult.<VideoSettingBean>createBySimpleMsgBean(result, new TypeToken<Msg<VideoSettingBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 修改视频问诊设置
     *
     * @param callBack
     */
    public static void editViewDoctorSetting(final String restInterval, final String diagnoseFee, final String videoTime, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // All three settings are strings passed through without parsing or range
                    // checks. A null one is dropped from the body by JSONObject.put, so only the
                    // non-null fields are sent.
                    dataJson.put("restInterval", restInterval);
                    dataJson.put("diagnoseFee", diagnoseFee);
                    dataJson.put("videoTime", videoTime);
                    return OkHttpUtil.postSync(TaskConstants.editViewDoctorSetting, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 添加排班
     *
     * @param callBack
     */
    public static void addViewDoctorSettingSlot(final String slotBeginDate, final String slotEndDate, final List<String> dayOfWeeks, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    dataJson.put("slotBeginDate", slotBeginDate);
                    dataJson.put("slotEndDate", slotEndDate);
                    // dayOfWeeks is copied element by element into a JSONArray in list order, and
                    // duplicates are kept. An empty list sends an empty array. A null list throws
                    // NullPointerException from the for-each, which the JSONException catch does
                    // not handle.
                    JSONArray jsonArray = new JSONArray();
                    for (String day : dayOfWeeks) {
                        jsonArray.put(day);
                    }
                    dataJson.put("dayOfWeeks", jsonArray);
                    return OkHttpUtil.postSync(TaskConstants.addViewDoctorSettingSlot, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 删除排班
     *
     * @param detailId
     * @param callBack
     */
    public static void deleteViewDoctorSettingSlot(final String detailId, ApiCallBack2<Response> callBack) {
        AsyncTaskWrapper<Response> task = new AsyncTaskWrapper<Response>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // Unlike deleteViewDoctorSchedule, this delete sends doctorId alongside the id
                    // of the entry.
                    dataJson.put("detailId", detailId);
                    return OkHttpUtil.postSync(TaskConstants.deleteViewDoctorSettingSlot, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Response> onParseJson(String result) throws Exception {
                return ApiResult.<Response>createBySimpleMsgBean(result, new TypeToken<Msg<Response>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 医生问诊记录
     *
     * @param callBack
     */
    public static void getDoctorViewAppointmentHis(final int currentPage, final int pageSize, ApiCallBack2<List<VideoRecordBean>> callBack) {
        AsyncTaskWrapper<List<VideoRecordBean>> task = new AsyncTaskWrapper<List<VideoRecordBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // currentPage and pageSize are passed unchecked to GsonUtil.getPageInfoJson,
                    // whose result becomes the pageInfo field. The caller must therefore supply
                    // values in whatever paging convention the endpoint uses.
                    dataJson.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.getDoctorViewAppointmentHis, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<VideoRecordBean>> onParseJson(String result) throws Exception {
                return ApiResult.<List<VideoRecordBean>>createBySimpleMsgBean(result, new TypeToken<Msg<List<VideoRecordBean>>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 问诊详情
     *
     * @param callBack
     */
    public static void getViewAppointmentDetail(final String appointmentId, ApiCallBack2<VideoRecordDetailBean> callBack) {
        AsyncTaskWrapper<VideoRecordDetailBean> task = new AsyncTaskWrapper<VideoRecordDetailBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("doctorId", UserDao.getDoctorId());
                    // Both doctorId and appointmentId are sent here, whereas getViewRecordPicList
                    // asks about the same appointment with appointmentId only.
                    dataJson.put("appointmentId", appointmentId);
                    return OkHttpUtil.postSync(TaskConstants.getViewAppointmentDetail, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<VideoRecordDetailBean> onParseJson(String result) throws Exception {
                return ApiResult.<VideoRecordDetailBean>createBySimpleMsgBean(result, new TypeToken<Msg<VideoRecordDetailBean>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 获取问诊记录附加图片列表
     */
    public static void getViewRecordPicList(final String appointmentId, ApiCallBack2<List<VideoAppendPicsBean>> callBack) {
        AsyncTaskWrapper<List<VideoAppendPicsBean>> task = new AsyncTaskWrapper<List<VideoAppendPicsBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("appointmentId", appointmentId);
                    return OkHttpUtil.postSync(TaskConstants.getViewRecordPicList, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<VideoAppendPicsBean>> onParseJson(String result) throws Exception {
                return ApiResult.<List<VideoAppendPicsBean>>createBySimpleMsgBean(result, new TypeToken<Msg<List<VideoAppendPicsBean>>>() {
                });
            }
        };
        task.execute();
    }

    /**
     * 开始/结束视频问诊
     *
     * @param appointmentId
     * @param callBack
     */
    public static void startEndView(final String appointmentId, final String operation, ApiCallBack2 callBack) {
        // The wrapper and callback are raw types here, so the callback's result is untyped.
        // onParseJson below produces an ApiResult typed as String.
        AsyncTaskWrapper task = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("appointmentId", appointmentId);
                    // operation is passed through as given, and this code does not restrict its
                    // values. Whether the call starts or ends the consultation depends entirely on
                    // what the caller supplies.
                    dataJson.put("operation", operation);
                    // type is fixed at the string "1" for every call made through this method.
                    dataJson.put("type", "1");
                    return OkHttpUtil.postSync(TaskConstants.startEndView, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                // No TypeToken is needed because no bean is expected. createBySimpleMsgStr builds
                // the result straight from the response string.
                return ApiResult.<String>createBySimpleMsgStr(result);
            }
        };
        task.execute();
    }

    /**
     * 保存诊断及建议
     *
     * @param callBack
     */
    public static void saveDiagnoseAndAdvice(final String appointmentId, final String diagnoseAdviceSource,
                                             final String diagnose, final String doctorAdvice, ApiCallBack2 callBack) {
        AsyncTaskWrapper task = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("appointmentId", appointmentId);
                    // diagnoseAdviceSource, diagnose and doctorAdvice are free-text strings with
                    // no length or content checks here. A null one is omitted from the body by
                    // JSONObject.put.
                    dataJson.put("diagnoseAdviceSource", diagnoseAdviceSource);
                    dataJson.put("diagnose", diagnose);
                    dataJson.put("doctorAdvice", doctorAdvice);
                    return OkHttpUtil.postSync(TaskConstants.saveDiagnoseAndAdvice, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                // The response is parsed the same way as startEndView's, as a String-typed
                // ApiResult delivered to a raw callback.
                return ApiResult.<String>createBySimpleMsgStr(result);
            }
        };
        task.execute();
    }

    /**
     * 发送图片
     *
     * @param callBack
     */
    public static void sendViewPic(final String appointmentId, final List<String> urls, final String picSenderRole,
                                   final String picSenderId, ApiCallBack2 callBack) {
        AsyncTaskWrapper task = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("appointmentId", appointmentId);
                    // The sender role and id come from the caller, not from UserDao, so the body
                    // carries whatever sender the caller names.
                    dataJson.put("picSenderRole", picSenderRole);
                    dataJson.put("picSenderId", picSenderId);
                    JSONArray jsonArray = new JSONArray();
                    // urls are copied into the urls array in list order, keeping duplicates. An
                    // empty list still posts with an empty array. A null list fails with
                    // NullPointerException before any request is made.
                    for (String url : urls) {
                        jsonArray.put(url);
                    }
                    dataJson.put("urls", jsonArray);
                    return OkHttpUtil.postSync(TaskConstants.sendViewPic, dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.<String>createBySimpleMsgStr(result);
            }
        };
        task.execute();
    }

}
