/*
 * Calls the server for prescription password features: status, create, change, forget, check,
 * captcha requests, fingerprint setting and turning the password on or off. Each static method
 * starts an anonymous AsyncTaskWrapper whose onGetData builds a JSON body, mostly keyed by
 * UserDao.getDoctorId(), and posts it with OkHttpUtil.postSync. Its onParseJson turns the reply
 * into either a bean or a plain Msg for an ApiCallBack2. Any password placed in a body is first
 * passed through MD5Util.getStringMD5, whether it comes from an argument or from the copy stored
 * in UserDao. The status and fingerprint calls also send DeviceUtil.getDeviceId().
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.bean.PrescriptionPasswordStatusBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方密码
 */

public class ChuFangMiMaTask {
    /**
     * 查询处方密码状态信息
     */
    public static void getPrescriptionPasswordStatus(ApiCallBack2<PrescriptionPasswordStatusBean> back) {
        // Queries the password status and parses the reply into a PrescriptionPasswordStatusBean
        // for the callback.
        new AsyncTaskWrapper<PrescriptionPasswordStatusBean>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // deviceId is sent only here and in enableFingPrint, the two calls that also
                    // send the stored password.
                    json.put("deviceId", DeviceUtil.getDeviceId());
                    // The hash is taken of UserDao.getPrescriptionPwd(), the locally stored
                    // password, not of any caller argument, so the status reflects what this
                    // device holds.
                    String key = MD5Util.getStringMD5(UserDao.getPrescriptionPwd());
                    json.put("prescriptionPwd", key);
                    return OkHttpUtil.postSync(TaskConstants.getPrescriptionPasswordStatus, json);
                } catch (JSONException e) {
                    // The stack trace is printed before the JSONException is rethrown as
                    // MyException.json, the pattern every method in this class follows.
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<PrescriptionPasswordStatusBean> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<PrescriptionPasswordStatusBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 创建处方密码
     */
    public static void createPwd(final String pwd, ApiCallBack2<Msg> back) {
        // Creates the password; the raw pwd argument is hashed before it leaves the method.
        new AsyncTaskWrapper<Msg>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    String key = MD5Util.getStringMD5(pwd);
                    json.put("prescriptionPwd", key);
                    return OkHttpUtil.postSync(TaskConstants.createPrescriptionPassword, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                // Only the reply's status and message are read; no bean is parsed for create,
                // change, forget, check, captcha check, fingerprint or enable.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 修改密码
     */
    public static void changePwd(final String pwd, final String newPwd, ApiCallBack2<Msg> back) {
        new AsyncTaskWrapper<Msg>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // The old and new passwords are hashed separately and sent under the keys pwd
                    // and newPwd, unlike the prescriptionPwd key used by other calls.
                    String md5 = MD5Util.getStringMD5(pwd);
                    String md5New = MD5Util.getStringMD5(newPwd);
                    json.put("pwd", md5);
                    json.put("newPwd", md5New);
                    return OkHttpUtil.postSync(TaskConstants.updatePrescriptionPassword, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(final String captcha, final String newPwd, ApiCallBack2<Msg> back) {
        // Resets the password using a captcha: the captcha is sent as given and only the new
        // password is hashed.
        new AsyncTaskWrapper<Msg>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("captcha", captcha);
                    String pwd = MD5Util.getStringMD5(newPwd);
                    json.put("newPwd", pwd);

                    return OkHttpUtil.postSync(TaskConstants.forgetPrescriptionPassword, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 校验密码
     */
    public static void checkPwd(final String prescriptionPwd, ApiCallBack2<Msg> back) {
        // Checks a password the user typed; the argument is hashed the same way createPwd hashes,
        // so equal inputs give equal hashes.
        new AsyncTaskWrapper<Msg>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    String pwd = MD5Util.getStringMD5(prescriptionPwd);
                    json.put("prescriptionPwd", pwd);
                    return OkHttpUtil.postSync(TaskConstants.checkPrescriptionPassword, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 忘记处方密码时获取验证码
     */
    public static void getForgetPrePwdcaptcha(final String phone, ApiCallBack2<GetCaptchaBean> back) {
        // Requests a captcha for resetting the password; the phone is sent as given and the reply
        // is parsed into a GetCaptchaBean.
        new AsyncTaskWrapper<GetCaptchaBean>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("phone", phone);
                    return OkHttpUtil.postSync(TaskConstants.getForgetPrePwdcaptcha, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<GetCaptchaBean> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<GetCaptchaBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 验证验证码
     */
    public static void checkCaptcha(final String areaCode, final String phoneNo, final String captcha, ApiCallBack2<Msg> back) {
        // Verifies a captcha for a phone number; unlike the other calls, no doctorId is sent.
        new AsyncTaskWrapper<Msg>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("phoneNo", phoneNo);
                    // The area code falls back to "+86" through StringUtils.nullToOther, so a
                    // caller passing null still sends a code.
                    json.put("areaCode",     StringUtils.nullToOther(areaCode, "+86"));
                    json.put("captcha", captcha);
                    return OkHttpUtil.postSync(TaskConstants.checkCaptcha, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 指纹设置
     */
    public static void enableFingPrint(final int enabledFlag, ApiCallBack2<Msg> back) {
        // Switches fingerprint use, sending the stored password hash and device id along with the
        // flag.
        new AsyncTaskWrapper<Msg>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("deviceId", DeviceUtil.getDeviceId());
                    String key = MD5Util.getStringMD5(UserDao.getPrescriptionPwd());
                    json.put("prescriptionPwd", key);
                    // The int flag is sent as a string, so passing 1 puts "1" in the body.
                    json.put("enabledFlag", String.valueOf(enabledFlag));
                    return OkHttpUtil.postSync(TaskConstants.enableFingPrint, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 启用密码
     */
    public static void enablePwd(final int pwdStatus, ApiCallBack2<Msg> back) {
        // Turns the password requirement on or off by status value alone; no password hash is
        // sent.
        new AsyncTaskWrapper<Msg>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // pwdStatus is converted to a string the same way, so 0 is sent as "0".
                    json.put("pwdStatus", String.valueOf(pwdStatus));
                    return OkHttpUtil.postSync(TaskConstants.editPrescriptionPwdStatus, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<Msg> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }
}
