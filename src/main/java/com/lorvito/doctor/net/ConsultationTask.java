/*
 * Sends the doctor client's consultation requests to a remote API and hands each result to a
 * caller's ApiCallBack2. Each public static method builds an anonymous AsyncTaskWrapper around
 * that callback. Its onGetData assembles a JSONObject from the arguments, plus identifiers read
 * from UserDao when onGetData runs, and posts it synchronously through OkHttpUtil to a
 * TaskConstants endpoint. Its onParseJson then turns the reply text into an ApiResult, using a
 * Gson TypeToken of Msg that carries the bean type the callback expects. The methods share no
 * state of their own, and none of them depends on another having been called first.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.CheckApplyConsultationDataList;
import com.lorvito.doctor.bean.ConsultationBannerBean;
import com.lorvito.doctor.bean.ConsultationDetailBean;
import com.lorvito.doctor.bean.ConsultationGroupBean;
import com.lorvito.doctor.bean.ConsultationRecordBean;
import com.lorvito.doctor.bean.ConsultationRoomBean;
import com.lorvito.doctor.bean.GonggaoBean;
import com.lorvito.doctor.bean.GroupMessagePersonBean;
import com.lorvito.doctor.bean.MyJoinLookConsultationBean;
import com.lorvito.doctor.bean.MyLaunchConsultationBean;
import com.lorvito.doctor.bean.PublishConsultationDetailBean;
import com.lorvito.doctor.bean.SyncDocRelsBean;
import com.lorvito.doctor.util.RightUtil;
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
 * Has no fields and no instance methods, so every call is independent. Each method returns void at
 * once after execute(), and its outcome reaches the caller only through callBack2.
 */
public class ConsultationTask {

    ///同步医生绑定的患者给医生端
    public static void syncDocRels(final ApiCallBack2 callBack2) {
        // If either guard fails, the method returns before any wrapper is created, so callBack2 is
        // never invoked. A caller that waits for the callback to clear a loading state gets no
        // signal in that case.
        if (!RightUtil.Authority()) {
            return;
        }
        if (RightUtil.isHealthDoctor()) {
            return;
        }

        // callBack2 is the raw ApiCallBack2 type here, matching the untyped Msg parsed below, so
        // no payload type is promised to the caller.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // This is the only request here that reads UserDao.getDoctorId(), and it sends
                    // it under the key doctorId. Every other request identifies the user through a
                    // doctor_byyy_id-style key.
                    requestData.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.syncDocRels, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Converts the checked JSONException from put into the MyException that
                    // onGetData declares. The stack trace is printed first, and the exception is
                    // still propagated.
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The TypeToken is the raw Msg, so the reply is parsed without a data type and no
                // bean is mapped for the callback.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    ///获取医生的YfzId
    public static void GetDoctorYfzId(final ApiCallBack2<SyncDocRelsBean> callBack2) {
        // Uses the same two guards as syncDocRels, with the same silent return and no callback.
        if (!RightUtil.Authority()) {
            return;
        }
        if (RightUtil.isHealthDoctor()) {
            return;
        }

        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // Sends the main user id together with the doctor type, so the server receives
                    // both values for this lookup.
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("doctor_type", UserDao.getDoctor_type());
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorYfzId, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply's data field is mapped to SyncDocRelsBean, which is the type parameter
                // of callBack2.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<SyncDocRelsBean>>() {
                });
            }
        }.execute();
    }

    //医生端获取平台所有申请公告
    public static void GetAllConsultationAnnouncement(final int page_no, final int page_size,final String condition, final ApiCallBack2<GonggaoBean> callBack2) {

        // Unlike the two methods above, this one has no RightUtil guard and sends its request for
        // any user.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    // page_no and page_size are ints here, so they go out as JSON numbers. For
                    // example, page_no 1 is sent as 1, whereas GetDoctorConsultationRoom takes
                    // Strings and would send "1".
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    // With Android's org.json, putting a null value removes the key. A null
                    // condition is therefore omitted from the payload rather than sent as null.
                    requestData.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.GetAllConsultationAnnouncement, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<GonggaoBean>>() {
                });
            }
        }.execute();
    }

    //获取会诊室
    public static void GetDoctorConsultationRoom(final String page_no, final String page_size,final String condition, final ApiCallBack2<List<ConsultationRoomBean>> callBack2) {

        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // This is the only request here that fills doctor_byyy_id from getIxdavexID()
                    // rather than getMainUserId(). Keep that source if the endpoint is shared with
                    // other callers.
                    requestData.put("doctor_byyy_id", UserDao.getIxdavexID());
                    // The paging values are Strings in this method, so they are sent as JSON
                    // strings, not numbers. The caller must pass values the endpoint accepts in
                    // that form.
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    requestData.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorConsultationRoom, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The data field is parsed as a JSON array of rooms, matching the List type of
                // callBack2.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultationRoomBean>>>() {
                });
            }
        }.execute();
    }

    ///我主持的所有会诊申请
    public static void GetMyLaunchConsultation(final int page_no, final int page_size,final String query_criteria, final ApiCallBack2<MyLaunchConsultationBean> callBack2) {
        // The filter travels under the key query_criteria, not condition as in the sibling list
        // requests. Renaming it would change what this endpoint receives.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    requestData.put("query_criteria", query_criteria);
                    return OkHttpUtil.postSync(TaskConstants.GetMyLaunchConsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MyLaunchConsultationBean>>() {
                });
            }
        }.execute();
    }

    ///我申请参加的所有会诊申请列表
    public static void GetMyApplyConsultation(final int page_no, final int page_size,final String condition, final ApiCallBack2<MyJoinLookConsultationBean> callBack2) {
        // Builds the same payload shape as GetAllConsultationAnnouncement and parses into the same
        // bean as GetMyWatchConsultation. Only the endpoint constant separates the applied-to list
        // from the watched list.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    requestData.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.GetMyApplyConsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MyJoinLookConsultationBean>>() {
                });
            }
        }.execute();
    }

    ///我申请旁听的会诊列表
    public static void GetMyWatchConsultation(final int page_no, final int page_size,final String condition, final ApiCallBack2<MyJoinLookConsultationBean> callBack2) {
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    requestData.put("condition", condition);
                    // This endpoint constant is the only difference from GetMyApplyConsultation,
                    // so both screens can share one MyJoinLookConsultationBean parser.
                    return OkHttpUtil.postSync(TaskConstants.GetMyWatchConsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MyJoinLookConsultationBean>>() {
                });
            }
        }.execute();
    }

    //获取平台发起的会诊的所有申请信息
    public static void GetDoctorConsultationList(final String consultation_set_id, final ApiCallBack2<PublishConsultationDetailBean> callBack2) {
        // No user identifier is added, so the server gets only consultation_set_id and the result
        // does not depend on who is logged in.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("consultation_set_id", consultation_set_id);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorConsultationList, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<PublishConsultationDetailBean>>() {
                });
            }
        }.execute();
    }

    //获取会诊详细信息
    public static void PadGetConsultationDetail(final String consultation_id, final ApiCallBack2<ConsultationDetailBean> callBack2) {

        // Like GetDoctorConsultationList, this request is keyed by a single id with no user
        // identifier. This one takes a consultation_id rather than a consultation_set_id.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("consultation_id", consultation_id);
                    return OkHttpUtil.postSync(TaskConstants.PadGetConsultationDetail, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ConsultationDetailBean>>() {
                });
            }
        }.execute();
    }

    ///医生发起一个会诊申请
    public static void AddNewConsultationDoctorSet(final String consultation_date, final String start_time, final String end_time,final String consultation_title,
                                                   final String consultation_memo, final String daily_total, final String consultation_price, final String create_type,final ApiCallBack2 callBack2) {
        // Every argument is a String, including daily_total and consultation_price, so they are
        // sent as JSON strings. For example, a daily_total of "3" arrives as "3", not 3.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // The current main user is recorded as the doctor who creates the
                    // consultation. The remaining fields come straight from the arguments, and the
                    // order of the puts has no effect on the JSON.
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("start_time", start_time);
                    requestData.put("end_time", end_time);
                    requestData.put("consultation_date", consultation_date);
                    requestData.put("consultation_title", consultation_title);
                    requestData.put("consultation_memo", consultation_memo);
                    requestData.put("daily_total", daily_total);
                    requestData.put("consultation_price", consultation_price);
                    requestData.put("create_type", create_type);
                    return OkHttpUtil.postSync(TaskConstants.AddNewConsultationDoctorSet, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Only the raw Msg is parsed, so callBack2 receives no typed data beyond the
                // generic result.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }


    ///医生申请加入主持医生发起的会诊

    public static void ApplyForCounsultation(final String consultation_set_id, final String flag,
                                             final boolean is_need_patient,final String purpose,
                                             final boolean is_other_doctor,final String attend_max_count,
                                             final List<String> patient_byyy_id_list,final List<String> consultation_pic_url_list,
                                             final ApiCallBack2 callBack2) {
        // Sends both the patient ids and the picture URLs as JSON arrays alongside scalar fields,
        // under the current main user's id.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("consultation_set_id", consultation_set_id);
                    requestData.put("flag", flag);
                    // is_need_patient and is_other_doctor are booleans here, so they go out as
                    // JSON true/false. attend_max_count stays a string.
                    requestData.put("is_need_patient", is_need_patient);
                    requestData.put("purpose", purpose);
                    requestData.put("is_other_doctor", is_other_doctor);
                    requestData.put("attend_max_count", attend_max_count);

                    // array collects the picture URLs and array2 the patient ids. For example, a
                    // patient list of two ids becomes "patient_byyy_id_list":[id1,id2], and an
                    // empty list becomes [].
                    JSONArray array = new JSONArray();
                    JSONArray array2 = new JSONArray();
                    // A null list makes this for-each throw NullPointerException. The catch below
                    // handles only JSONException, so that exception leaves onGetData unconverted.
                    for (String item : patient_byyy_id_list) {
                        array2.put(item);
                    }
                    requestData.put("patient_byyy_id_list", array2);

                    for (String item : consultation_pic_url_list) {
                        array.put(item);
                    }
                    requestData.put("consultation_pic_url_list", array);

                    return OkHttpUtil.postSync(TaskConstants.ApplyForCounsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    //获取会诊团队中的每个成员信息
    public static void GetConsultationGroup(final String consultation_set_id, final ApiCallBack2<List<ConsultationGroupBean>> callBack2) {
        // Sends the current user together with the set id, so the server can judge the member list
        // from this doctor's side. The reply data is a JSON array of members.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("consultation_set_id", consultation_set_id);
                    return OkHttpUtil.postSync(TaskConstants.GetConsultationGroup, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultationGroupBean>>>() {
                });
            }
        }.execute();
    }

    //申请旁听会诊
    public static void ApplyForWatchConsultation(final String consultation_id, final ApiCallBack2 callBack2) {
        // Takes a consultation_id, not the consultation_set_id used by the join request, so
        // callers must pass the individual consultation's id.
        new AsyncTaskWrapper(callBack2) {
            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("consultation_id", consultation_id);
                    return OkHttpUtil.postSync(TaskConstants.ApplyForWatchConsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();


    }

    //主持医生审核加入会诊申请
    public static void AuditDoctorConsultationApply(final String consultation_id, final List<String> patient_byyy_id_list,final String opinion_status,
                                     final String opinion, final String is_other_doctor, final String attend_max_count,final ApiCallBack2<List<GroupMessagePersonBean>> callBack2) {
        new AsyncTaskWrapper(callBack2) {
            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // The current main user is sent under expert_doctor_byyy_id, as the reviewing
                    // host, rather than under doctor_byyy_id.
                    requestData.put("expert_doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("consultation_id", consultation_id);
                    JSONArray array = new JSONArray();
                    // Follows the same list-to-array conversion as ApplyForCounsultation, with the
                    // same NullPointerException on a null list.
                    for (String item : patient_byyy_id_list) {
                        array.put(item);
                    }
                    requestData.put("patient_byyy_id_list", array);
                    requestData.put("opinion_status", opinion_status);
                    requestData.put("opinion", opinion);
                    // is_other_doctor is a String in this method, so it is sent as a JSON string.
                    // ApplyForCounsultation sends the same key as a boolean.
                    requestData.put("is_other_doctor", is_other_doctor);
                    requestData.put("attend_max_count",attend_max_count);
                    return OkHttpUtil.postSync(TaskConstants.AuditDoctorConsultationApply, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply data is parsed as a list of GroupMessagePersonBean, not a plain Msg,
                // so callBack2 receives those people after the review.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<GroupMessagePersonBean>>>() {
                });
            }
        }.execute();
    }

    //审核团队会诊
    public static void AuditTeamConsultation(final String consultation_id, final String opinion_status, final ApiCallBack2<List<GroupMessagePersonBean>> callBack2) {
        // Sends only the current user, the consultation id and the decision, and expects the same
        // GroupMessagePersonBean list as AuditDoctorConsultationApply.
        new AsyncTaskWrapper(callBack2) {
            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("consultation_id", consultation_id);
                    requestData.put("opinion_status", opinion_status);
                    return OkHttpUtil.postSync(TaskConstants.AuditTeamConsultation, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<GroupMessagePersonBean>>>() {
                });
            }
        }.execute();
    }

    ///获取判别申请会诊时的详细资料
    public static void GetDoctorConsultationDetailForAudit(final String consultation_id,final ApiCallBack2<CheckApplyConsultationDataList> callBack2) {
        new AsyncTaskWrapper(callBack2) {
            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("consultation_id", consultation_id);
                    // The endpoint constant is GetPadDoctorConsultationDetailForAudit, whose name
                    // differs from this method's name. Search by the constant when tracing the
                    // request.
                    return OkHttpUtil.postSync(TaskConstants.GetPadDoctorConsultationDetailForAudit, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<CheckApplyConsultationDataList>>() {
                });
            }
        }.execute();
    }

    //获取医生会诊记录
    public static void GetDoctorConsultationRecord(final int page_no, final int page_size,final String condition,final ApiCallBack2<List<ConsultationRecordBean>> callBack2) {
        // Builds the same paged payload as the announcement and apply lists, with int paging
        // values sent as numbers. The data field is parsed as a JSON array of records.
        new AsyncTaskWrapper(callBack2) {

            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    requestData.put("doctor_byyy_id", UserDao.getMainUserId());
                    requestData.put("page_no", page_no);
                    requestData.put("page_size", page_size);
                    requestData.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorConsultationRecord, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultationRecordBean>>>() {
                });
            }
        }.execute();
    }

    //获取平台活动图片
    public static void GetActivityPicList(final ApiCallBack2<List<ConsultationBannerBean>> callBack2) {
        new AsyncTaskWrapper(callBack2) {
            @Override
            public String onGetData() throws MyException {
                JSONObject requestData = new JSONObject();
                try {
                    // Both values are fixed here: activity_count is the number 5 and system_type
                    // is the string "1". Callers cannot change how many pictures are requested or
                    // which system type is sent.
                    requestData.put("activity_count", 5);
                    requestData.put("system_type", "1");
                    return OkHttpUtil.postSync(TaskConstants.GetActivityPicList, requestData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw  MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The data field is parsed as a JSON array of banner beans, matching the List type
                // of callBack2.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultationBannerBean>>>() {
                });
            }
        }.execute();
    }
}
