/*
 * Wraps user-account, login, captcha, feedback, clinic, phone-number, push-registration and wallet
 * requests, each as a static method that builds and starts an anonymous AsyncTaskWrapper around
 * the caller's callback. In each wrapper, onGetData assembles a JSON request body and posts it
 * with OkHttpUtil.postSync to an endpoint constant from TaskConstants, returning the raw response
 * text. onParseJson turns a response string into an ApiResult, either with a typed Msg payload
 * described by a Gson TypeToken or as a plain message string. No state is kept between calls;
 * execute() on the new wrapper is the last step of every method.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.DoctorHospitalDetailBean;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.bean.JobHospitalBean;
import com.lorvito.doctor.bean.PurseLoginTokenBean;
import com.lorvito.doctor.bean.UpdatePictureBean;
import com.lorvito.doctor.bean.YfzPatientId;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用户信息相关的网络操作
 */
public class UserTask {

    /**
     * 描述：查询病人id
     *
     * @param patient_id
     * @param back
     */
    public static void addPatientForNew(final String patient_id, ApiCallBack2<YfzPatientId> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                // The body carries a single patientId field; with a null patient_id, org.json's
                // put removes the key instead of storing null, so the server receives an empty
                // object.
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patient_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping in MyException.json lets the failure leave onGetData, whose only
                    // declared checked exception is MyException; every request builder in this
                    // class except getJobHospitalList repeats this catch.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addPatientForNew, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                // The empty-bodied anonymous TypeToken subclass keeps the full generic type
                // Msg<YfzPatientId> available at runtime so Gson can build the nested payload
                // type; every typed parser below uses the same idiom.
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<YfzPatientId>>() {
                });
            }
        }.execute();
    }

    /**
     * Sends a login built from the split account name and the hashed password to doctorLogin2, and
     * parses the reply into a DoctorInfoBean payload.
     */
    public static void jobLogin(final String accountName, final String userPwd, final String accountSuffix, ApiCallBack2<DoctorInfoBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The server sees one joined account name, for example "abc" plus "_01" gives
                    // "abc_01"; by Java string concatenation a null suffix becomes the literal
                    // text "null".
                    json.put("accountName", accountName + accountSuffix);
                    // The password as typed is never placed in the body; only the result of
                    // MD5Util.getStringMD5 is sent.
                    json.put("userPwd", MD5Util.getStringMD5(userPwd));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.doctorLogin2, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取验证码
     *
     * @param areaCode 国家区号
     * @param phoneNo  手机号
     * @param back
     */
    public static void getCaptcha(final String areaCode, final String phoneNo, ApiCallBack2<GetCaptchaBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // areaCode goes through StringUtils.nullToOther with "+86" as the fallback
                    // value; the same fallback is used by every area-code field in this class.
                    json.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    json.put("phoneNo", phoneNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // getValidationCode below builds this exact body and differs only in posting to
                // getValidationCode instead of getCaptchaOld, with the same GetCaptchaBean payload
                // type.
                return OkHttpUtil.postSync(TaskConstants.getCaptchaOld, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<GetCaptchaBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取验证码
     *
     * @param areaCode 国家区号
     * @param phoneNo  手机号
     * @param back
     */
    public static void getValidationCode(final String areaCode, final String phoneNo, ApiCallBack2<GetCaptchaBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    json.put("phoneNo", phoneNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Same areaCode and phoneNo body as getCaptcha, sent to a different endpoint.
                return OkHttpUtil.postSync(TaskConstants.getValidationCode, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<GetCaptchaBean>>() {
                });
            }
        }.execute();
    }

    public static void getJobHospitalList(ApiCallBack2<List<JobHospitalBean>> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                // No parameters are needed, so an empty JSON object is posted; the reply is parsed
                // as a list of JobHospitalBean.
                return OkHttpUtil.postSync(TaskConstants.getyfzhospitaldetaillist, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<List<JobHospitalBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 提交反馈，status、systemType、deviceType 固定为 "1"
     *
     * @param versionType 版本类型 0 ：我的在线问诊 1 :我的平板问诊
     */
    public static final void updateFeedback(List<UpdatePictureBean> list, String content, String accountId, String phoneNo, int versionType, ApiCallBack back) {
        // Fixes status, systemType and deviceType to "1" and turns the int versionType into text
        // by concatenation, so 1 is sent as "1".
        updateFeedback(list, content, accountId, phoneNo, "1", "1", "1", "" + versionType, back);
    }

    /**
     * @param status      反馈状态 0删除 1保存 2待提交
     * @param systemType  系统类型 1：安卓 2：IOS 3：病案质控 4：微信公众号
     * @param deviceType  2：IOS 1：安卓pad  0：安卓手机
     * @param versionType 版本类型 0 ：我的在线问诊 1 :我的平板问诊
     */
    public static final void updateFeedback(List<UpdatePictureBean> pictures, String messageContent, String accountId, String phoneNo, String status, String systemType, String deviceType, String versionType, ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    // A null or empty picture list skips the loop, but listFile is still sent, as
                    // an empty array.
                    if (pictures != null && pictures.size() > 0) {
                        for (UpdatePictureBean b : pictures) {
                            JSONObject object = new JSONObject();
                            object.put("fileId", b.getFileId());
                            object.put("fileUrl", b.getFileUrl());
                            // Each picture becomes one object in listFile, kept in the list's
                            // iteration order, carrying its own fileSeq value.
                            object.put("fileSeq", b.getFileSeq());
                            array.put(object);
                        }
                    }
                    json.put("listFile", array);
                    json.put("messageContent", messageContent);
                    json.put("accountId", accountId);
                    json.put("phoneNo", phoneNo);
                    json.put("status", status);
                    json.put("systemType", systemType);
                    json.put("deviceType", deviceType);
                    json.put("versionType", versionType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.feedback, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                // No typed payload is expected here; the reply is read as a simple message string.
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    /**
     * 获取医馆信息
     *
     * @param doctorHospId 医馆ID
     * @param back
     */
    public static final void getDoctorHospital(final String doctorHospId, ApiCallBack<DoctorHospitalDetailBean> back) {
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // A null doctorHospId removes the key, leaving an empty body; the reply is
                    // parsed into a DoctorHospitalDetailBean.
                    json.put("doctorHospId", doctorHospId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorHospital, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<DoctorHospitalDetailBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 申请医馆
     *
     * @param pram
     * @param back
     */
    public static final void applyDoctorHospital(final Map<String, String> pram, final String doctorId, ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                // doctorId is added only when pram has entries, so a null or empty map posts an
                // empty object without doctorId.
                if (pram != null && pram.size() > 0) {
                    try {
                        json.put("doctorId", doctorId);
                        for (Map.Entry<String, String> entry : pram.entrySet()) {
                            // Entries are written after doctorId, so a map key named doctorId
                            // replaces the explicit argument, since org.json's put overwrites an
                            // existing key; every map value is sent as given.
                            json.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        throw MyException.json(e);
                    }
                }
                return OkHttpUtil.postSync(TaskConstants.applyDoctorHospital, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    /**
     * 描述：修改手机号前，验证旧手机号
     *
     * @param areaCode
     * @param originalPhoneNo
     * @param back
     */
    public static void checkOldMobile(final String areaCode, final String originalPhoneNo, ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Checks the current number before a change: phoneNo carries the old number
                    // and areaCode uses the "+86" fallback.
                    json.put("phoneNo", originalPhoneNo);
                    json.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.checkedOldMobile, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    public static void changePhone(final String newMobile, final String code, final String areaCode, final String accountId, ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("newMobile", newMobile);
                    json.put("captcha", code);
                    // This body uses the lowercase key areacode, unlike the areaCode key in the
                    // other requests, and sends the code argument under the name captcha.
                    json.put("areacode", StringUtils.nullToOther(areaCode, "+86"));
                    json.put("accountId", accountId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changePhoneNo, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    /**
     * 按账号名修改手机号
     *
     * @param areaCode
     * @param phoneNo
     * @param captcha
     * @param accountName
     * @param back
     */
    public static void changePhoneFromJob(final String areaCode, final String phoneNo, final String captcha, final String accountName, ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("areaCode", StringUtils.nullToOther(areaCode, "+86"));
                    json.put("phoneNo", phoneNo);
                    json.put("captcha", captcha);
                    // The account is identified by accountName here, where changePhone uses
                    // accountId; the new number and its captcha go under phoneNo and captcha.
                    json.put("accountName", accountName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updatePhoneNo, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    /**
     * 描述：更新极光推送注册ID
     *
     * @param jpushid
     */
    public static void updateJPushId(final String jpushid, ApiCallBack<Msg> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // UserDao.getAccountId() is read when onGetData runs, not when updateJPushId
                    // is called, so the id current at send time is the one used.
                    json.put("accountId", UserDao.getAccountId());
                    json.put("registerId", jpushid);
                    // systemId is the fixed string "03"; registerId carries the push registration
                    // id passed in.
                    json.put("systemId", "03");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addOrUpdateUserJgConfig, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgStr(result);
            }
        }.execute();
    }

    /**
     * 获取未读消息的数量
     *
     * @param back
     */
    public static void getNoReadMessage(ApiCallBack<String> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", UserDao.getAccountId());
                    // systemType is the fixed string "1", paired with the account id read at send
                    // time.
                    json.put("systemType", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.selectMessageCountByAccountId, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                // The unread count comes back as a String payload inside Msg, not as a number.
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取钱包网站登录授权码
     *
     * @param back
     */
    public static void getPurseLoginToken(ApiCallBack2<PurseLoginTokenBean> back) {
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("accountId", UserDao.getAccountId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Only the current account id is sent; the reply is parsed into a
                // PurseLoginTokenBean payload.
                return OkHttpUtil.postSync(TaskConstants.getPurseLoginToken, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<PurseLoginTokenBean>>() {
                });
            }
        }.execute();
    }

}
