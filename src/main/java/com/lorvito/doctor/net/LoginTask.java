/*
 * Client calls for doctor and assistant accounts: registration, profile completion, SMS captcha,
 * several login variants, session refresh, password reset and two account lookups. Each public
 * static method starts an AsyncTaskWrapper around an ApiCallBack2. Its onGetData assembles a JSON
 * body, replaces any password with its MD5Util digest and posts it through
 * OkHttpUtil.postSyncNoAES; its onParseJson turns the response into an ApiResult through a Gson
 * TypeToken. Only doctorRegisterDetailByPhoneNo touches local state: it reads the account id from
 * UserDao before the request and writes accepted profile fields back to UserDao after a successful
 * reply.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.GetMainUserIdAndOldYfzIdByAccountId;
import com.lorvito.doctor.bean.SaveHuanxinBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.AssistantInfoBean;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method returns as soon as its task is started; results, parsed or failed, reach the caller
 * only through the ApiCallBack2 passed in.
 */
public class LoginTask {


    /**
     * 医生注册
     *
     * @param phoneNo
     * @param captcha
     * @param invitationCode
     * @param back
     */
    public static void doctorRegisterAccountByPhoneNo(final String phoneNo, final String userPwd, final String areaCode, final String captcha, final String invitationCode, final ApiCallBack2<DoctorInfoBean> back) {
        // Builds the registration body from the five inputs, all passed on unchanged except the
        // password.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    // The raw password is not placed in the body; its MD5Util digest is sent under
                    // userPwd, so the server side receives and compares digests.
                    jsonParam.put("userPwd", MD5Util.getStringMD5(userPwd));
                    jsonParam.put("areaCode", areaCode);
                    jsonParam.put("captcha", captcha);
                    jsonParam.put("invitationCode", invitationCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The checked JSONException is rethrown as MyException, the one exception
                    // onGetData declares, so no request is posted with an incomplete body.
                    throw MyException.json(e);
                }
                // Like every call in this class it posts through postSyncNoAES, whereas the chat
                // calls in KeFuXiaoYiTask use postSync.
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorRegisterAccountByPhoneNo, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 医生完善资料
     *
     * @param param
     * @param back
     */
    public static void doctorRegisterDetailByPhoneNo(final Map<String, String> param, final ApiCallBack2<DoctorInfoBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    // accountId comes from UserDao, so a login must already have stored it; it is
                    // put first, and because JSONObject.put replaces an existing key, a param
                    // entry named "accountId" would override it.
                    jsonParam.put("accountId", UserDao.getAccountId());
                    // With an empty map the body holds only accountId.
                    if (param.size() > 0) {
                        for (Map.Entry<String, String> entry : param.entrySet()) {
                            // Every entry is copied under its own key, so the caller decides which
                            // profile fields go out.
                            jsonParam.put(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorRegisterDetailByPhoneNo, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                ApiResult apiResult = ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
                // The profile is cached only once the server has saved it.
                if (apiResult.isSuccess()) {
                    // Only four keys are cached; for example a map of {"userName": "A",
                    // "hospital": "B"} sends both fields but stores only "A", and stores it twice,
                    // as operator name and doctor name.
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        switch (entry.getKey()) {
                            case "headPic":
                                UserDao.setDocHeadPic(entry.getValue());
                                break;
                            case "userName":
                                UserDao.setOperatorName(entry.getValue());
                                UserDao.setDoctorName(entry.getValue());
                                break;
                            case "doctorSex":
                                UserDao.setDoctorSex(entry.getValue());
                                break;
                            case "birthday":
                                UserDao.setDoctorBirthday(entry.getValue());
                                break;
                        }
                    }
                }
                // The ApiResult is returned unchanged whether or not anything was cached, so the
                // callback sees the server's verdict either way.
                return apiResult;
            }
        }.execute();
    }

    /**
     * 医生短信验证
     *
     * @param phoneNo
     * @param type
     * @param back
     */
    public static void getCaptcha(final String phoneNo, final String type, final ApiCallBack2 back) {
        // Requests an SMS captcha; type is passed through as given, and the same phone number is
        // later sent with the captcha to register or reset a password.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getCaptcha, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The raw Msg token binds no payload class, so only the message wrapper is parsed
                // and the callback stays untyped.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 医生通过账号登陆
     *
     * @param back
     */
    public static void doctorLoginByAccountName(final String phoneNo, final String userPwd, final String areaCode, final ApiCallBack2<DoctorInfoBean> back) {
        // Password login; the phoneNo argument is sent under the key accountName, not phoneNo.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountName", phoneNo);
                    // As in registration, only the MD5Util digest of the password leaves the
                    // device.
                    jsonParam.put("userPwd", MD5Util.getStringMD5(userPwd));
                    jsonParam.put("areaCode", areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorLoginByAccountName, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 医生通过主号登陆
     *
     * @param back
     */
    public static void doctorLoginByMainUser(final String phoneNo, final String userPwd, final String areaCode, final ApiCallBack2<DoctorInfoBean> back) {
        // Body is identical to doctorLoginByAccountName, including the accountName key; only the
        // endpoint constant differs.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountName", phoneNo);
                    jsonParam.put("userPwd", MD5Util.getStringMD5(userPwd));
                    jsonParam.put("areaCode", areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorLoginByMainUser, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 医生通短信密码登录
     *
     * @param phoneNo
     * @param verificationCode
     * @param back
     */
    public static void doctorLoginByPhoneAndVerificationCode(final String phoneNo, final String verificationCode, final String areaCode,
                                                             final ApiCallBack2<DoctorInfoBean> back) {
        // SMS login; the verification code goes out as typed, with no hashing, beside phoneNo and
        // areaCode.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("verificationCode", verificationCode);
                    jsonParam.put("areaCode", areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorLoginByPhoneAndVerificationCode, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 医生刷新
     *
     * @param back
     */
    public static void doctorRefresh(final ApiCallBack2<DoctorInfoBean> back) {
        // Posts an empty JSON object, so the body carries no parameters and the reply is parsed as
        // a fresh DoctorInfoBean.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorRefresh, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 助手通过账号登陆
     *
     * @param back
     */
    public static void doctorAssistantLoginByAccountName(final String phoneNo, final String userPwd, final ApiCallBack2<AssistantInfoBean> back) {
        // Assistant counterpart of doctorLoginByAccountName: no areaCode is sent and the reply is
        // parsed as AssistantInfoBean instead of DoctorInfoBean.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountName", phoneNo);
                    jsonParam.put("userPwd", MD5Util.getStringMD5(userPwd));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorAssistantLoginByAccountName, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AssistantInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 助手通过主号登陆
     *
     * @param back
     */
    public static void doctorAssistantLoginByMainUser(final String phoneNo, final String userPwd, final ApiCallBack2<AssistantInfoBean> back) {
        // Same body as doctorAssistantLoginByAccountName; only the endpoint constant differs.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountName", phoneNo);
                    jsonParam.put("userPwd", MD5Util.getStringMD5(userPwd));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorAssistantLoginByMainUser, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AssistantInfoBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 助手短信验证登陆
     *
     * @param back
     */
    public static void doctorAssistantLoginByPhoneAndVerificationCode(final String phoneNo, final String verificationCode,
                                                                      final ApiCallBack2<AssistantInfoBean> back) {
        // Assistant SMS login: like the doctor version, but without areaCode and with an
        // AssistantInfoBean reply.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("verificationCode", verificationCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorAssistantLoginByPhoneAndVerificationCode, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AssistantInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 根据帐号重置帐号密码
     * @param phoneNo
     * @param captcha
     * @param back
     */
    public static void updatePasswordForAccount(final String phoneNo, final String captcha,final String password, final ApiCallBack2 back) {
        // Resets a password with a captcha; the new password's digest goes under the key
        // "password", not the "userPwd" key the logins use.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("captcha", captcha);
                    jsonParam.put("password", MD5Util.getStringMD5(password));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.updatePasswordForAccount, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 重置密码
     * @param phoneNo
     * @param captcha
     * @param back
     */
    public static void updatePasswordForIxdavexPassword(final String phoneNo, final String captcha,final String password, final ApiCallBack2 back) {
        // Same body and untyped reply as updatePasswordForAccount, posted to a different endpoint
        // constant.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("phoneNo", phoneNo);
                    jsonParam.put("captcha", captcha);
                    jsonParam.put("password", MD5Util.getStringMD5(password));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.updatePasswordForIxdavexPassword, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * Looks up ids for an account; accountId and roleType are passed through unchanged, and the
     * reply is parsed into GetMainUserIdAndOldYfzIdByAccountId.
     */
    public static void getMainUserIdAndOldYfzIdByAccountId(final String accountId,final String roleType, final ApiCallBack2<GetMainUserIdAndOldYfzIdByAccountId> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountId", accountId);
                    jsonParam.put("roleType", roleType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getMainUserIdAndOldYfzIdByAccountId, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<GetMainUserIdAndOldYfzIdByAccountId>>() {
                });
            }
        }.execute();
    }


    /**
     * 保存环信账号
     * @param accountId
     * @param back
     */
    public static void doctorSaveHuanxinAccount(final String accountId, final ApiCallBack2<SaveHuanxinBean> back) {
        // Sends only accountId and parses the reply into SaveHuanxinBean for the callback.
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("accountId", accountId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.doctorSaveHuanxinAccount, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<SaveHuanxinBean>>() {
                });
            }
        }.execute();
    }
}
