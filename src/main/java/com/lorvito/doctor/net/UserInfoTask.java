/*
 * Wraps the doctor-side server calls for profile, settings, assistant accounts, messages, practice
 * places, departments, titles and wallet records, with one static method per request. Each method
 * creates an anonymous AsyncTaskWrapper around the caller's callback and then calls execute(). Its
 * onGetData builds an org.json body and sends it with OkHttpUtil.postSync to a URL constant from
 * TaskConstants. Its onParseJson turns a response string into an ApiResult. Some bodies read the
 * logged-in doctor or account id from UserDao when onGetData runs, and updateDoctor also writes
 * profile fields back into UserDao. The shorter overloads of queryMsg, deleteAllMessageByAccountId
 * and getDeptList only fill in default arguments and delegate.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.AssistantDetailBean;
import com.lorvito.doctor.bean.AssistantLogBean;
import com.lorvito.doctor.bean.DepartmentModel;
import com.lorvito.doctor.bean.DoctorTitleBean;
import com.lorvito.doctor.bean.Expend;
import com.lorvito.doctor.bean.MesAssistantInfoBean;
import com.lorvito.doctor.bean.MesDoctorDetail;
import com.lorvito.doctor.bean.MesDoctorDetailAndHosp;
import com.lorvito.doctor.bean.PracticePlaceBean;
import com.lorvito.doctor.bean.UserAccountBean;
import com.lorvito.doctor.bean.UserAssistantBean;
import com.lorvito.doctor.bean.UserBillBean;
import com.lorvito.doctor.bean.UserMsgBean;
import com.lorvito.doctor.bean.UserSettingBean;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口：医生用户相关
 */
public class UserInfoTask {
    /**
     * 获取医生详情
     */
    public static final void getDoctorDetail(final String doctorId, ApiCallBack<MesDoctorDetail> callBack) {
        // The method itself returns nothing. The outcome reaches the caller only through the
        // callback handed to the wrapper's constructor.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // doctorId comes from the caller rather than UserDao, so any doctor's detail
                    // can be asked for. A null value makes JSONObject.put drop the key, so a null
                    // id sends the body {}.
                    jo.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSONException is a checked exception and onGetData may only throw
                    // MyException. Wrapping it with MyException.json is what lets a body-building
                    // failure leave the method.
                    throw MyException.json(e);
                }
                // The response text returned by postSync becomes onGetData's return value. Every
                // method below repeats this step with a different endpoint constant.
                return OkHttpUtil.postSync(TaskConstants.getDoctorDetail, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The empty braces create an anonymous TypeToken subclass. That is how Gson keeps
                // the full generic type Msg<MesDoctorDetail> at runtime despite erasure, and
                // createBySimpleMsgBean receives it as the target type.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MesDoctorDetail>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取医生详情+患者关系信息
     */
    public static final void getDoctorDetailAndHosp(final String patientId, ApiCallBack<MesDoctorDetailAndHosp> callBack) {
        // Without a logged-in doctor id the task fails before sending, and the callback gets
        // the failure.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The doctor id is read from UserDao when onGetData runs.
                    String doctorId = UserDao.getDoctorId();
                    // The blank-id case throws a JSONException inside the try on purpose. It then
                    // goes through the same catch as a put failure and is reported as
                    // MyException.json.
                    if (StringUtils.isBlank(doctorId)) {
                        throw new JSONException("doctorId is blank");
                    }
                    jo.put("doctorId", doctorId);
                    // patientId is put as given. Both ids end up in one body, so the server gets
                    // the doctor–patient pair in a single request.
                    jo.put("patientId", patientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorDetailAndHosp, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The parse target is MesDoctorDetailAndHosp, not MesDoctorDetail, because this
                // endpoint returns the detail together with the relationship data.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MesDoctorDetailAndHosp>>() {
                });
            }
        }.execute();
    }


    /**
     * 修改医生信息 姓名，头像，生日，性别
     */
    public static final void updateDoctor(final Map<String, String> map, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // accountId is read from UserDao and put first. A map entry with the key
                    // "accountId" would therefore overwrite it, because JSONObject.put replaces an
                    // existing key.
                    jo.put("accountId", UserDao.getAccountId());
                    // A null or empty map still sends a request, and its body carries only
                    // accountId.
                    if (map != null && map.size() > 0) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            // Every entry is copied into the body unchanged. Keys that the switch
                            // below does not handle are sent to the server but not cached locally.
                            jo.put(entry.getKey(), entry.getValue());
                            // Four keys are mirrored into UserDao while the body is being built,
                            // which is before postSync is called. The local copies are therefore
                            // already changed whatever the server later answers.
                            switch (entry.getKey()) {
                                case "birthday":
                                    UserDao.setDoctorBirthday(entry.getValue());
                                    break;
                                case "doctorSex":
                                    UserDao.setDoctorSex(entry.getValue());
                                    break;
                                case "userName":
                                    // userName feeds two stored values: {"userName":"A"} sets both
                                    // the operator name and the doctor name in UserDao to "A".
                                    UserDao.setOperatorName(entry.getValue());
                                    UserDao.setDoctorName(entry.getValue());
                                    break;
                                case "headPic":
                                    UserDao.setDocHeadPic(entry.getValue());
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateDoctor, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // createBySimpleMsgStr is used because no typed payload is expected here, which
                // matches the raw ApiCallBack parameter.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 获取设置信息
     */
    public static final void getDoctorSetting(final String doctorId, ApiCallBack<UserSettingBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // Here the doctor id is a parameter, unlike queryAssistantList and
                    // deleteDoctorAssistantRelation, which read it from UserDao.
                    jo.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorSetting, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The settings come back as a single UserSettingBean wrapped in Msg.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<UserSettingBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 保存设置信息
     */
    public static final void saveDoctorSetting(final String doctorId, final String key, final String value, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctorId", doctorId);
                    // The setting name is used as the JSON key itself, so one call saves one
                    // setting. For example, key "x" with value "1" gives {"doctorId":…, "x":"1"}.
                    // A key of "doctorId" would replace the id put on the line above.
                    jo.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.saveDoctorSetting, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 添加账号查询
     */
    public static final void queryAssistantList(final int currentPage, final int pageSize, ApiCallBack<List<UserAssistantBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The doctor id is read from UserDao when onGetData runs, so the list belongs
                    // to whichever doctor UserDao reports at that moment.
                    jo.put("doctorId", UserDao.getDoctorId());
                    // Paging is nested under the single key pageInfo with a value from
                    // GsonUtil.getPageInfoJson. getDeptList pages through OkHttpUtil.addPage
                    // instead.
                    jo.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryAssistantList, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The payload is a list, so the TypeToken carries List<UserAssistantBean> inside
                // Msg.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<UserAssistantBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加账号状态设置
     */
    public static final void changeAssistantStatus(final String relId, final String status, ApiCallBack2 callBack) {
        // This method takes an ApiCallBack2 instead of an ApiCallBack, and the same wrapper
        // constructor accepts it.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // Only the relation id and the status are sent. No doctor id is added, unlike
                    // deleteDoctorAssistantRelation.
                    jo.put("relId", relId);
                    jo.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changeAssistantStatus, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 删除医生与添加账号的关系
     */
    public static final void deleteDoctorAssistantRelation(final String assistantId, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The relation is named by two values: the UserDao doctor id and the given
                    // assistant id. changeAssistantStatus and updateAssistant name it by a single
                    // relId instead.
                    jo.put("doctorId", UserDao.getDoctorId());
                    jo.put("assistantId", assistantId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.deleteDoctorAssistantRelation, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 添加账号操作日志
     */
    public static final void queryAssistantLog(final String assistantId, final int currentPage, final int pageSize, ApiCallBack<List<AssistantLogBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctorId", UserDao.getDoctorId());
                    jo.put("assistantId", assistantId);
                    // The body combines the logged-in doctor, the assistant whose log is wanted,
                    // and the same pageInfo paging used by queryAssistantList.
                    jo.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryAssistantLog, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<AssistantLogBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询系统消息
     */
    public static final void queryMsg(final String accountId, final int currentPage, final int pageSize, ApiCallBack<List<UserMsgBean>> callBack) {
        // Delegates with an empty messageType and systemType "1". For example, queryMsg(id, 1, 20,
        // cb) sends accountId id, messageType "", systemType "1" and the pageInfo for page 1 of
        // size 20.
        queryMsg(accountId, "", "1", currentPage, pageSize, callBack);
    }

    /**
     * 查询系统消息
     */
    public static final void queryMsg(
            final String accountId,
            final String messageType,
            final String systemType,
            final int currentPage,
            final int pageSize,
            ApiCallBack<List<UserMsgBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("accountId", accountId);
                    // An empty string is still written as a key with an empty value. A null value
                    // would remove the key instead.
                    jo.put("messageType", messageType);
                    jo.put("systemType", systemType);
                    jo.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The endpoint constant here is getMessageList. Both queryMsg overloads end up at
                // this one call.
                return OkHttpUtil.postSync(TaskConstants.getMessageList, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<UserMsgBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 删除消息
     */
    public static void deleteAllMessageByAccountId(final String accountId, ApiCallBack callBack) {
        // Uses the same systemType "1" as the shorter queryMsg overload, so the default delete
        // covers the same systemType that the default query reads.
        deleteAllMessageByAccountId(accountId, "1", callBack);
    }

    /**
     * 删除消息
     */
    public static void deleteAllMessageByAccountId(final String accountId, final String systemType, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("accountId", accountId);
                    // Only accountId and systemType are sent, so this request has no per-message
                    // filter. updateMessageStatus is the call that targets one message by its
                    // messageId.
                    jo.put("systemType", systemType);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.deleteAllMessageByAccountId, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();

    }


    /**
     * 添加账号
     *
     * @param phoneArea     手机区号
     * @param phone         手机号
     * @param doctorId      医生Id
     * @param assistantName
     * @param authority
     * @param singleLogFlag
     */
    public static final void addAssistant(final String phoneArea, final String phone, final String doctorId, final String assistantName, final String authority, final String singleLogFlag, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The parameter names differ from the body keys: phoneArea becomes areaCode
                    // and phone becomes phoneNo. areaCode goes through StringUtils.nullToOther
                    // with "+86" as the other value. getMesAssistantByPhone builds these two keys
                    // the same way.
                    jo.put("areaCode", StringUtils.nullToOther(phoneArea, "+86"));
                    jo.put("phoneNo", phone);
                    jo.put("doctorId", doctorId);
                    jo.put("assistantName", assistantName);
                    jo.put("authority", authority);
                    // authority and singleLogFlag are forwarded as plain strings without checks.
                    // updateAssistant later changes the same two fields by relId.
                    jo.put("singleLogFlag", singleLogFlag);


                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addAssistant, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 查询医生执业地点列表
     */
    public static final void getHospListForDoctor(final String doctorId, final String status, ApiCallBack<List<PracticePlaceBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctorId", doctorId);
                    // status is sent as given and is passed through unchanged together with
                    // doctorId.
                    jo.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getHospForDoctor, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The practice places come back as a list of PracticePlaceBean.
                // updateDoctorHospitalStatus changes one entry's status by doctorHospId.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PracticePlaceBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 查询添加账号详情
     */
    public static final void getAssistantDetail(final String assistantId, final String doctorId, ApiCallBack<AssistantDetailBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("assistantId", assistantId);
                    // Both ids are caller-supplied here, unlike deleteDoctorAssistantRelation,
                    // which takes the doctor id from UserDao.
                    jo.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The endpoint constant is getAssistant, and the response is parsed as one
                // AssistantDetailBean.
                return OkHttpUtil.postSync(TaskConstants.getAssistant, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<AssistantDetailBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 更新账号
     */
    public static final void updateAssistant(final String relId, final String authority, final String singleLogFlag, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("relId", relId);
                    jo.put("authority", authority);
                    // The assistant's name and phone are not sent here, so only authority and
                    // singleLogFlag can be changed through this call.
                    jo.put("singleLogFlag", singleLogFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateAssistant, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 查询职称列表
     */
    public static final void getTitleList(final String title_type, ApiCallBack<List<DoctorTitleBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The key is the snake_case title_type, unlike the camelCase keys used by most
                    // calls in this class.
                    jo.put("title_type", title_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetTitleList, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DoctorTitleBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * @param hospId : 根据医院Id获取科室列表
     */
    public static void getDeptList(String hospId, ApiCallBack<List<DepartmentModel>> callBack) {
        // Passes a null keyword, page 1 and page size 100. Because JSONObject.put drops null
        // values, that body has no keyWord field at all.
        getDeptList(null, hospId, 1, 100, callBack);
    }

    /**
     * @param hospId : 根据关键字+医院Id获取科室
     */
    public static void getDeptList(final String keyWord, final String hospId, final int currentPage, final int pageSize, ApiCallBack<List<DepartmentModel>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("keyWord", keyWord);
                    jo.put("hospId", hospId);
                    // OkHttpUtil.addPage writes paging into the same object, with the ints turned
                    // into strings. For example, 1 and 100 become "1" and "100".
                    OkHttpUtil.addPage(jo, currentPage + "", pageSize + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The endpoint constant is getDistinctDeptList, and the result is parsed as a list
                // of DepartmentModel.
                return OkHttpUtil.postSync(TaskConstants.getDistinctDeptList, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DepartmentModel>>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加医院科室
     */
    public static final void addHospitalDept(final String hospitalId, final String hospitalDeptName, ApiCallBack back) {
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The key here is hospitalId, while getDeptList sends the hospital as hospId.
                    jo.put("hospitalId", hospitalId);
                    jo.put("hospitalDeptName", hospitalDeptName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addHospitalDept, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Only a message string is parsed, so the new department is not returned. It can
                // be read again through getDeptList.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }


    /**
     * 变更状态
     */
    public static final void updateDoctorHospitalStatus(final String doctorHospId, final String status, ApiCallBack back) {
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // No id from UserDao is added, so the caller's doctorHospId alone names the
                    // entry whose status is sent.
                    jo.put("doctorHospId", doctorHospId);
                    jo.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateDoctorHospitalStatus, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 修改邀请码
     */
    public static final void UpdateInviteCode(final String accountId, final String inviteCode, ApiCallBack back) {
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // accountId comes from the caller here, whereas updateDoctor reads it from
                    // UserDao.
                    jo.put("accountId", accountId);
                    jo.put("inviteCode", inviteCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateInviteCode, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 修改消息状态
     */
    public static void updateMessageStatus(final String accountId, final String messageId, final String status, ApiCallBack callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("accountId", accountId);
                    jo.put("messageId", messageId);
                    // One message is addressed by accountId plus messageId, and status is sent as
                    // a string without checks.
                    jo.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateMessageStatus, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 我的支出
     */
    public static void GetDoctorExpand(final String doctor_id, final int page, final int count, ApiCallBack<List<Expend>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The wallet calls use the snake_case key doctor_id. They send page and count
                    // as strings built with + "", so page 2 with count 10 becomes "2" and "10".
                    jo.put("doctor_id", doctor_id);
                    jo.put("page", page + "");
                    jo.put("count", count + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // GetDoctorExpand and GetNewDoctorExpend build identical bodies. They differ only
                // in the endpoint constant they post to.
                return OkHttpUtil.postSync(TaskConstants.GetDoctorExpend, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Expend>>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的支出
     */
    public static void GetNewDoctorExpend(final String doctor_id, final int page, final int count, ApiCallBack<List<Expend>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctor_id", doctor_id);
                    jo.put("page", page + "");
                    jo.put("count", count + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Same body as GetDoctorExpand, posted to TaskConstants.GetNewDoctorExpend.
                return OkHttpUtil.postSync(TaskConstants.GetNewDoctorExpend, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Expend>>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的收入
     */
    public static void GetDoctorInComme(final String doctor_id, final int page, final int count, ApiCallBack<List<UserBillBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctor_id", doctor_id);
                    jo.put("page", page + "");
                    jo.put("count", count + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Income uses the same doctor_id/page/count body as the expense calls, but it is
                // parsed into UserBillBean rather than Expend.
                return OkHttpUtil.postSync(TaskConstants.GetDoctorInComme, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<UserBillBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的收入
     */
    public static void GetNewDoctorInComme(final String doctor_id, final int page, final int count, ApiCallBack<List<UserBillBean>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctor_id", doctor_id);
                    jo.put("page", page + "");
                    jo.put("count", count + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Same body as GetDoctorInComme, posted to TaskConstants.GetNewDoctorInComme.
                return OkHttpUtil.postSync(TaskConstants.GetNewDoctorInComme, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<UserBillBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的钱包
     */
    public static final void getDoctorAccount(final String doctor_id, ApiCallBack<UserAccountBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("doctor_id", doctor_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The wallet summary is requested from the DoctorAssets endpoint and parsed as one
                // UserAccountBean, not a list.
                return OkHttpUtil.postSync(TaskConstants.DoctorAssets, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<UserAccountBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取助理账号信息
     *
     * @param phoneArea 手机区号
     * @param phone     手机号
     */
    public static void getMesAssistantByPhone(final String phoneArea, final String phone, ApiCallBack<MesAssistantInfoBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jo = new JSONObject();
                try {
                    // The area code falls back the same way as in addAssistant, so both calls send
                    // matching areaCode/phoneNo pairs.
                    jo.put("areaCode", StringUtils.nullToOther(phoneArea, "+86"));
                    jo.put("phoneNo", phone);
                } catch (JSONException e) {
                    // Here the JSONException is only printed and not converted to MyException.
                    // postSync therefore still runs with whatever fields were put before the
                    // failure.
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getMesAssistantByPhone, jo);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The result is parsed as one MesAssistantInfoBean for the given phone number.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<MesAssistantInfoBean>>() {
                });
            }
        }.execute();
    }
}
