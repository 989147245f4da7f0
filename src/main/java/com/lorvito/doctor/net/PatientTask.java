/*
 * Wraps the patient, group and prescription calls to the backend. Each public static method builds
 * a JSON request body, posts it to an endpoint constant from TaskConstants through OkHttpUtil, and
 * delivers the reply to the caller's callback through a new anonymous AsyncTaskWrapper. Every
 * wrapper supplies two steps: onGetData assembles the body and returns the raw response string,
 * and onParseJson turns that string into an ApiResult. Most bodies take the doctor id from UserDao
 * at the moment onGetData runs rather than from an argument, so whatever UserDao holds then
 * decides whose data is read or changed. A JSONException while building a body is rethrown as
 * MyException.json, since onGetData may only declare MyException.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.AddGroupBean;
import com.lorvito.doctor.bean.Consult;
import com.lorvito.doctor.bean.CreatePatientBean;
import com.lorvito.doctor.bean.NewPatientNum;
import com.lorvito.doctor.bean.PatientApply;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.lorvito.doctor.bean.RePrescriptionList;
import com.lorvito.doctor.bean.RePrescriptionList2;
import com.lorvito.doctor.bean.SearchPatientByPhone;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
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
 * 患者接口
 */
public class PatientTask {
    /**
     * 新的患者关注医生申请总数
     */
    public static void getUnCheckedPatientApply(final ApiCallBack<NewPatientNum> callBack) {
        // A new wrapper is built on every call and started with execute(); nothing is cached
        // between calls, so calling twice sends two requests and invokes the callback for each
        // reply.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                // The body holds only the doctor id from UserDao, so the count returned belongs to
                // whichever doctor UserDao reports when the request is built.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Converting to MyException is what lets the checked JSONException leave
                    // onGetData, whose throws clause names only MyException; the stack trace is
                    // printed first, so the failure is logged even if the callback ignores it.
                    throw MyException.json(e);
                }
                // The string returned here is the reply that onParseJson receives as its json
                // argument.
                return OkHttpUtil.postSync(TaskConstants.queryCountOfMyPatientToDeal, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type Msg<NewPatientNum>
                // at runtime, which type erasure would otherwise drop, so Gson can build the
                // nested bean instead of a generic map.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<NewPatientNum>>() {});
            }
        }.execute();
    }

    /**
     * 补录患者详情
     */
    public static void getPatientDetail(final String patientId, final ApiCallBack<PatientDetail> callBack) {
        // Looks a patient up by patientId for the current doctor; getPatientByMainUserId returns
        // the same PatientDetail type but keys the lookup on mainUserId.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // patientId goes in as given; with org.json a null value removes the key
                    // instead of storing null, so a null patientId sends a body with only
                    // doctorId.
                    obj.put("patientId", patientId);
                    obj.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getPatientDetail, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Same TypeToken shape as getPatientByMainUserId, so both callbacks receive a
                // PatientDetail parsed the same way.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<PatientDetail>>() {});
            }
        }.execute();
    }

    /**
     * 根据主用户ID查询患者详情
     */
    public static void getPatientByMainUserId(final String mainUserId, final ApiCallBack<PatientDetail> callBack) {
        // Differs from getPatientDetail only in the lookup key and endpoint; the doctor id is
        // still read from UserDao.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("mainUserId", mainUserId);
                    obj.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getPatientByMainUserId, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<PatientDetail>>() {});
            }
        }.execute();
    }

    /**
     * 发送绑定短信
     */
    public static void sendDocPatRelSms(String phoneNo, String docId, final ApiCallBack2 callBack) {
        // The doctor id here comes from the docId argument, not from UserDao. phoneNo and docId
        // are not declared final, but because they are never reassigned they are effectively
        // final, which is what allows the anonymous class to capture them; assigning to either
        // anywhere in the method would stop this from compiling.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("phoneNo", phoneNo);
                    obj.put("docId", docId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.sendDocPatRelSms, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The raw Msg TypeToken carries no payload type, so only the status part of the
                // reply is meaningful to the raw ApiCallBack2.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {});
            }
        }.execute();
    }

    /**
     * 添加一个关注的患者
     */
    public static void addPatientRelationtWithSource(final String source, final String captcha,
                                                     final String patientId,
                                                     final String patientName,
                                                     final String patientSex,
                                                     final String birthday,
                                                     final String address,
                                                     final String phoneNo,
                                                     final String areaCode,
                                                     final String mainUserId,
                                                     final String patientType,
                                                     final String groupId,
                                                     String provinceId,
                                                     String provinceName,
                                                     String cityId,
                                                     String cityName,
                                                     final ApiCallBack2<String> callBack) {
        // Sends the same patient fields as addPatient and doctorAddPatientSendSms, plus source and
        // captcha, to its own endpoint; any field added to one of these three bodies has to be
        // added to the others by hand.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("source", source);
                    obj.put("captcha", captcha);
                    // The doctor id is not a parameter here; it is read from UserDao each time the
                    // body is built.
                    obj.put("doctorId", UserDao.getDoctorId());
                    obj.put("groupId", groupId);
                    obj.put("patientId", patientId);
                    obj.put("patientName", patientName);
                    obj.put("patientSex", patientSex);
                    obj.put("birthday", birthday);
                    obj.put("address", address);
                    obj.put("phoneNo", phoneNo);
                    // A null areaCode is replaced with "+86" through nullToOther before it is
                    // sent, so a caller that leaves the area code out still sends a full code.
                    obj.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    obj.put("mainUserId", mainUserId);
                    obj.put("patientType", patientType);
                    // The four province and city parameters are not final but are never
                    // reassigned, so they are effectively final and can be captured by the
                    // anonymous class.
                    obj.put("provinceId",provinceId);
                    obj.put("provinceName",provinceName);
                    obj.put("cityId",cityId);
                    obj.put("cityName",cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addPatientRelationtWithSource, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply payload is a plain String, delivered through ApiCallBack2<String>.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {});
            }
        }.execute();
    }

    /**
     * 根据手机号查询患者详情
     */
    public static void searchPatientByPhone(final String areaCode, final String phoneNo, final ApiCallBack<SearchPatientByPhone> callBack) {
        // Searches by area code and phone number for the current doctor; the endpoint constant is
        // queryPatientDetail, and the reply parses into SearchPatientByPhone rather than
        // PatientDetail.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The same "+86" fallback as the add methods is applied, so a null area code
                    // still sends a full phone identity.
                    obj.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    obj.put("phoneNo", phoneNo);
                    obj.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryPatientDetail, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<SearchPatientByPhone>>() {});
            }
        }.execute();
    }

    /**
     * 补录患者第一步
     */
    public static void registerPatientDetail(final String patientName,
                                             final String patientSex, final String areaCode,
                                             final String phoneNo, final String birthday,
                                             final String address,
                                             String provinceId,
                                             String provinceName,
                                             String cityId,
                                             String cityName,
                                             final ApiCallBack2<CreatePatientBean> callBack) {
        // Unlike the other add and register methods, this body carries no doctorId or groupId; it
        // holds only the patient's own details and location.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("patientName", patientName);
                    obj.put("patientSex", patientSex);
                    // areaCode is put twice in this block; JSONObject keeps one value per key, so
                    // the later put with the "+86" fallback replaces this one. For example, a null
                    // areaCode is first removed here and then set to "+86".
                    obj.put("areaCode", areaCode);
                    obj.put("phoneNo", phoneNo);
                    obj.put("birthday", birthday);
                    obj.put("address", address);
                    obj.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    obj.put("provinceId",provinceId);
                    obj.put("provinceName",provinceName);
                    obj.put("cityId",cityId);
                    obj.put("cityName",cityName);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The only request in this class sent through postSyncNoAES rather than postSync;
                // the reply is still parsed by onParseJson in the same way.
                return OkHttpUtil.postSyncNoAES(TaskConstants.registerPatientDetail, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply parses into a CreatePatientBean, while the later add steps reply with
                // a plain String.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<CreatePatientBean>>() {});
            }
        }.execute();
    }

    /**
     * 补录患者 第二
     */
    public static void doctorAddPatientSendSms(final String patientId,
                                               final String patientName,
                                               final String patientSex,
                                               final String birthday,
                                               final String address,
                                               final String phoneNo,
                                               final String areaCode,
                                               final String mainUserId,
                                               final String patientType,
                                               final String groupId,
                                               String provinceId,
                                               String provinceName,
                                               String cityId,
                                               String cityName,
                                               final ApiCallBack2<String> callBack) {
        // Its body has exactly the same keys and sources as addPatient; only the endpoint constant
        // differs, so the two bodies must be kept in step when a field changes.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctorId", UserDao.getDoctorId());
                    obj.put("groupId", groupId);
                    obj.put("patientId", patientId);
                    obj.put("patientName", patientName);
                    obj.put("patientSex", patientSex);
                    obj.put("birthday", birthday);
                    obj.put("address", address);
                    obj.put("phoneNo", phoneNo);
                    // areaCode falls back to "+86" when null, the same as in addPatient and
                    // addPatientRelationtWithSource.
                    obj.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    obj.put("mainUserId", mainUserId);
                    obj.put("patientType", patientType);
                    obj.put("provinceId",provinceId);
                    obj.put("provinceName",provinceName);
                    obj.put("cityId",cityId);
                    obj.put("cityName",cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.doctorAddPatientSendSms, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {});
            }
        }.execute();
    }

    /**
     * 补录患者 第三
     */
    public static void addPatient(final String patientId,
                                  final String patientName,
                                  final String patientSex,
                                  final String birthday,
                                  final String address,
                                  final String phoneNo,
                                  final String areaCode,
                                  final String mainUserId,
                                  final String patientType,
                                  final String groupId,
                                  String provinceId,
                                  String provinceName,
                                  String cityId,
                                  String cityName,
                                  final ApiCallBack2<String> callBack) {
        // Posts the shared patient body to the addPatientRelation endpoint; the reply payload is a
        // String, as in doctorAddPatientSendSms.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctorId", UserDao.getDoctorId());
                    obj.put("groupId", groupId);
                    obj.put("patientId", patientId);
                    obj.put("patientName", patientName);
                    obj.put("patientSex", patientSex);
                    obj.put("birthday", birthday);
                    obj.put("address", address);
                    obj.put("phoneNo", phoneNo);
                    obj.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    obj.put("mainUserId", mainUserId);
                    obj.put("patientType", patientType);
                    obj.put("provinceId",provinceId);
                    obj.put("provinceName",provinceName);
                    obj.put("cityId",cityId);
                    obj.put("cityName",cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addPatientRelation, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {});
            }
        }.execute();
    }

    /**
     * 更改分组
     */
    public static void editPatientToGroup(final String groupId, final String patientId, final ApiCallBack callBack) {
        // Moves a patient to another group for the doctor from UserDao; the callback is a raw
        // ApiCallBack, matching the bean-less parse below.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctorId", UserDao.getDoctorId());
                    obj.put("groupId", groupId);
                    obj.put("patientId", patientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.editPatientToGroup, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // createBySimpleMsgStr is used instead of a TypeToken because no typed payload is
                // expected, only the message result.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 获取以前的处方信息
     */

    public static void getPrescriptionByPatient(final String pPatientID, final String page, final String page_count, final String prescription_type, final String condition, final ApiCallBack<List<PrescriptionRecordBean>> callBack) {
        // Paging arrives as strings (page, page_count) and is passed through unparsed, so the
        // caller decides the number format that the server receives.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // pDoctorID is the literal "ALL" rather than an id from UserDao, which makes
                    // this the only request in this class whose doctor field is a fixed value.
                    obj.put("pDoctorID", "ALL");
                    obj.put("pPatientID", pPatientID);
                    obj.put("page", page);
                    obj.put("page_count", page_count);
                    obj.put("prescription_type", prescription_type);
                    obj.put("condition", condition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionByDoctorPatientIDNew1, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PrescriptionRecordBean>>>() {});
            }
        }.execute();
    }

    /**
     * 续方列表
     */

    public static void getRePrescription(final String patient_id, final String take, final String skip, final String condition, final ApiCallBack<List<RePrescriptionList>> callBack) {
        // Pages with skip and take instead of page numbers; note the signature order is take then
        // skip, so swapping the two arguments at a call site changes the window without any error.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // Prescription calls read getYFZDoctorId, a different UserDao accessor from
                    // the getDoctorId used by the patient and group calls.
                    obj.put("doc_id", UserDao.getYFZDoctorId());
                    obj.put("patient_id", patient_id);
                    obj.put("skip", skip);
                    obj.put("take", take);
                    obj.put("condition", condition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetRePrescriptionDoc3, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<RePrescriptionList>>>() {});
            }
        }.execute();
    }

    /**
     * 获取生成的处方列表
     */
    public static void getDoctorPrescriptionRecord(final String condition, final String limit, final String page, final String prescription_type, final ApiCallBack<List<PrescriptionRecordBean>> callBack) {
        // Returns the same PrescriptionRecordBean list as getPrescriptionByPatient, but is scoped
        // by the doctor id from getYFZDoctorId and pages with limit and page.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The key pDoctorID matches getPrescriptionByPatient, but here it carries the
                    // real doctor id from getYFZDoctorId instead of "ALL".
                    obj.put("pDoctorID", UserDao.getYFZDoctorId());

                    obj.put("condition", condition);
                    obj.put("limit", limit);
                    obj.put("page", page);
                    obj.put("prescription_type", prescription_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionListByDoctorIDNew1, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PrescriptionRecordBean>>>() {});
            }
        }.execute();
    }

    /**
     * Unlike the string-paged prescription calls, page and pagesize are ints here and are packed
     * into one pageInfo value; final on a static method only stops a subclass from hiding it.
     */
    public final static void getPartRePrescriptionDoc1(final String condition, final int page, final int pagesize, final ApiCallBack<List<RePrescriptionList2>> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                // obj starts as null but is always assigned before use, because any JSONException
                // inside the try is rethrown, so the post below never receives null.
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    obj.put("doc_id", UserDao.getYFZDoctorId());
                    obj.put("condition", condition);
                    // GsonUtil.getPageInfoJson builds the pageInfo value from the two ints, the
                    // same helper the patient list, message and apply-list calls use.
                    obj.put("pageInfo", GsonUtil.getPageInfoJson(page, pagesize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetPartRePrescriptionDoc1, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<RePrescriptionList2>>>() {});
            }
        }.execute();
    }
    /**
     * 关注申请中点击取消关注取消关系
     */
    public static void cancelRelationApply(final String doctorId, final String patientId, final ApiCallBack callBack) {
        // Both ids come from the caller; nothing is read from UserDao, so the doctor being
        // unlinked is whatever doctorId is passed in, not necessarily the current one.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("doctorId", doctorId);
                    obj.put("patientId", patientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.cancelRelationApply, obj);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Only the message result is parsed; the raw ApiCallBack gets no payload.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }
    /**
     * 获取24小时来首次关注的患者列表
     */
    public static void getPatientListFor24Hours(final ApiCallBack<List<Patient>> callBack) {
        // Returns the patients from the last 24 hours as Patient beans from the base library, the
        // same type getMyPatientByPage returns.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // The key is "ixdavexId", but its value comes from UserDao.getMainUserId(), not
                    // from a doctor id accessor.
                    object.put("ixdavexId", UserDao.getMainUserId());
                    // The post sits inside the try, but only JSONException is caught, so any other
                    // exception from postSync passes through unchanged, just as it does in the
                    // methods that post after the try.
                    return OkHttpUtil.postSync(TaskConstants.getPatientListFor24Hours, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Patient>>>(){});
            }
        }.execute();
    }
    /**
     * 获取某个医生团队下的所有分组
     */
    public static void getMyPatientGroupByDoctorid(final ApiCallBack2<List<Group>> callBack) {
        // Fetches the groups for the doctor from UserDao; the reply is a List<Group>, delivered
        // through ApiCallBack2 rather than ApiCallBack.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryDoctorGroup, object);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Group>>>(){});
            }
        }.execute();
    }
    /**
     * 分页获取某个医生团队下的所有患者列表包括所属分组
     */
    public static void getMyPatientByPage(final String patientTimeStamp,final String groupTimeStamp,final int currentPage,final int pageSize,final ApiCallBack<List<Patient>> callBack) {
        // Combines a page request with two timestamps; the timestamps are sent as strings exactly
        // as given, and nothing here compares or changes them.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    object.put("patientTimeStamp", patientTimeStamp);
                    object.put("groupTimeStamp", groupTimeStamp);
                    // currentPage and pageSize go through getPageInfoJson, so paging here has the
                    // same shape as getPartRePrescriptionDoc1 and getPatientApplyList.
                    object.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.getPatientList, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Patient>>>(){});
            }
        }.execute();
    }
    /**
     * 分页获取我的患者首页中显示的最新消息列表
     */
    public static void getDocMessage(final int currentPage,final ApiCallBack<List<Consult>> callBack) {
        // Only the page number is chosen by the caller; the page size is fixed, so every page
        // request asks for the same count.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    // Fixed at 20 per page: for example, currentPage 3 builds pageInfo from (3,
                    // 20), and a caller needing another size has to change this literal.
                    object.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, 20));
                    return OkHttpUtil.postSync(TaskConstants.getMyPatientChatList, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Consult>>>(){});
            }
        }.execute();
    }
    /**
     * 分页查询患者申请关注医生列表
     */

    public static void getPatientApplyList(final int currentPage, final int countPerPage, final ApiCallBack<List<PatientApply>> callBack) {
        // Same paging shape as getDocMessage, but the caller supplies countPerPage instead of a
        // fixed size.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    object.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, countPerPage));
                    return OkHttpUtil.postSync(TaskConstants.queryMyPatientFriendList, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PatientApply>>>(){});
            }
        }.execute();
    }
    /**
     * 医生审核患者的关注申请
     */
    public static void checkPatientApply(final String relationDataPatientId,final String status,final ApiCallBack callBack) {
        // The caller's relationDataPatientId is sent under the key patientId, and status is
        // forwarded as the given string without any check on its value.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    object.put("patientId", relationDataPatientId);
                    object.put("status", status);
                    return OkHttpUtil.postSync(TaskConstants.auditPatientApply, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Only the message result is parsed; the callback receives no typed payload,
                // matching the raw ApiCallBack.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 新建自定义分组
     */
    public static void addPatientGroup(final String groupName,final ApiCallBack<AddGroupBean> callBack) {
        // Creates a group named by the caller for the doctor from UserDao; groupName is not
        // checked here, so an empty or duplicate name is left for the server to judge.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    object.put("groupName", groupName);
                    return OkHttpUtil.postSync(TaskConstants.addDoctorGroup, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // AddGroupBean is also the reply type of editPatientGroup, so one callback type
                // serves both create and edit.
                return ApiResult.createBySimpleMsgBean(json,new TypeToken<Msg<AddGroupBean>>(){});
            }
        }.execute();
    }
    /**
     * 编辑自定义分组
     */
    public static void editPatientGroup(final String groupId,final String groupName,final ApiCallBack<AddGroupBean> callBack) {
        // Sends the doctor, the group to change and its new name together; a null groupName is
        // removed from the body by org.json rather than sent as null.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("doctorId", UserDao.getDoctorId());
                    object.put("groupId", groupId);
                    object.put("groupName",groupName);
                    return OkHttpUtil.postSync(TaskConstants.editDoctorGroup, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AddGroupBean>>(){});
            }
        }.execute();
    }
    /**
     * 删除自定义分组
     */
    public static void deletePatientGroup(final String groupId,final ApiCallBack callBack) {
        // The body holds groupId alone, with no doctor id from UserDao, so which group is deleted
        // rests entirely on the id the caller passes.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("groupId", groupId);
                    return OkHttpUtil.postSync(TaskConstants.deleteDoctorGroup, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // As with the other bean-less calls, the result is parsed as a plain message for
                // the raw ApiCallBack.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }
}
